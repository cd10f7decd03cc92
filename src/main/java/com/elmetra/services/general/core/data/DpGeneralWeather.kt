/*
 * Fetches weather and location data in two stages: each call first asks the dp repository for
 * services, and only from that step's success callback does it query the general repository. A
 * failure in the services step goes to the same onError the caller gave for the second step, so
 * one callback covers both stages. Overloads without callbacks pass empty lambdas, so their
 * results and errors go nowhere here. getWeatherDirect is the one path that skips the services
 * step.
 */
package com.elmetra.services.general.core.data

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.core.data.repo.IDpRepository
import com.elmetra.services.general.core.data.repo.IGeneralRepository

class DpGeneralWeather(
    private val dpRepository: IDpRepository,
    private val generalRepository: IGeneralRepository,
) : IDpGeneralWeather {
    /**
     * Services are fetched without device info, and the weather result is dropped by the empty
     * callbacks.
     */
    override fun getWeather() {
        getServices({
            getGeneralWeather({}, {})
        }, {})
    }

    override fun getWeather(deviceType: String, mac: String) {
        getServices(deviceType, mac, {
            getGeneralWeather({}, {})
        }, {})
    }

    override fun getWeather(
        deviceType: String,
        mac: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices(deviceType, mac, {
            getGeneralWeather(onNext, onError)
        }, onError)
    }

    /**
     * Same chain as above, but the weather query also carries ip to the repository.
     */
    override fun getWeather(
        deviceType: String,
        mac: String,
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices(deviceType, mac, {
            getGeneralWeather(ip, onNext, onError)
        }, onError)
    }

    /**
     * Queries weather at once, with no services call before it.
     */
    override fun getWeatherDirect() {
        getGeneralWeather({}, {})
    }

    override fun getLocation(
        deviceType: String,
        mac: String,
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices(deviceType, mac, {
            getGeneralLocation(keyword, onNext, onError)
        }, onError)
    }

    /**
     * Location search runs after the device-less services call, and keyword is passed through
     * unchanged.
     */
    override fun getLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices({
            getGeneralLocation(keyword, onNext, onError)
        }, onError)
    }

    /**
     * Only overload taking brandId; none of this class's weather or location methods call it.
     */
    override fun getServices(
        brandId: String,
        deviceType: String,
        mac: String,
        onNext: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        dpRepository.getServices(brandId, deviceType, mac, onNext, onError)
    }

    override fun getServices(
        deviceType: String,
        mac: String,
        onNext: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        dpRepository.getServices(deviceType, mac, onNext, onError)
    }

    override fun getServices(onNext: () -> Unit, onError: (Throwable) -> Unit) {
        dpRepository.getServices(onNext, onError)
    }

    override fun getGeneralWeather(
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        generalRepository.getGeneralWeather(onNext, onError)
    }

    override fun getGeneralWeather(
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        generalRepository.getGeneralWeather(ip, onNext, onError)
    }

    override fun getGeneralLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        generalRepository.getGeneralLocation(keyword, onNext, onError)
    }
}
