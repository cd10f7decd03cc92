package com.elmetra.services.general.bean

/**
 * Each call configures a fresh Builder through the block, then builds it.
 */
inline fun generalWeather(buildGeneralWeather: GeneralWeather.Builder.() -> Unit): GeneralWeather {
    return GeneralWeather.Builder().apply(buildGeneralWeather).build()
}
