/*
 * Minimal weather contract: a fire-and-forget refresh and a callback-based location search.
 */
package com.elmetra.services.general.core.data

import com.elmetra.services.general.bean.GeneralLocation

interface IWeather {
    fun getWeather()
    fun getLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    )
}
