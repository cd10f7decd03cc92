/*
 * Combines the weather contract with both repository contracts, adding device-aware weather and
 * location calls whose callbacks report results or failures.
 */
package com.elmetra.services.general.core.data

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.core.data.repo.IDpRepository
import com.elmetra.services.general.core.data.repo.IGeneralRepository

/**
 * Implementers must also expose every repository method, so callers can reach either stage
 * directly.
 */
interface IDpGeneralWeather: IWeather, IDpRepository, IGeneralRepository{
    fun getWeather(deviceType: String, mac: String)
    fun getWeather(
        deviceType: String,
        mac: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun getWeather(
        deviceType: String,
        mac: String,
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Fetches weather without a preceding services step.
     */
    fun getWeatherDirect()

    fun getLocation(
        deviceType: String,
        mac: String,
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    )
}
