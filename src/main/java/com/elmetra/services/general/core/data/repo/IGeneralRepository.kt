/*
 * Callback contract for weather and location lookups: each call ends in onNext with the result or
 * in onError with the failure.
 */
package com.elmetra.services.general.core.data.repo

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather

interface IGeneralRepository {

    fun getGeneralWeather(
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * A keyword search can match several places, so the result is a list.
     */
    fun getGeneralLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun getGeneralWeather(
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    )

}
