/*
 * Puts a time-based cache in front of another IDpGeneralWeather, using timestamps read from
 * spDataSource. Each getWeather and getLocation variant first runs a getServices step, then the
 * weather or location request. The services step calls onNext at once when the services timestamp
 * is under 24 hours old, and otherwise delegates the call. Weather requests are delegated only
 * once the weather timestamp is over 6 hours old. This class only reads these timestamps and never
 * writes them.
 */
package com.elmetra.services.general.core.data

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.core.data.sp.ISpDataSource
import com.elmetra.services.general.util.logD

class CacheDpGeneralWeather(
    private val dpGeneralWeather: IDpGeneralWeather,
    private val spDataSource: ISpDataSource
) : IDpGeneralWeather, ICache {

    companion object {
        /**
         * 24 hours in milliseconds, which is 86,400,000. It is compared with the time elapsed
         * since spDataSource.generalServicesUpdateTime.
         */
        private const val SERVICES_CACHE_TIME = 24 * 60 * 60 * 1000L
        /**
         * 6 hours, which is 21,600,000 ms. For example, a last update 5 hours ago gives 18,000,000
         * elapsed, which is not above the limit, so the weather cache counts as fresh.
         */
        private const val WEATHER_CACHE_TIME = 6 * 60 * 60 * 1000L

        private val TAG = CacheDpGeneralWeather::class.java.simpleName
    }

    /**
     * Runs the services step without device details, then the weather request with empty
     * callbacks, so results and errors are discarded here.
     */
    override fun getWeather() {
        logD(TAG, "getWeather...")
        getServices(
            onNext = {
                getGeneralWeather({ _ ->

                }, { _ ->

                })
            },
            onError = { _ ->

            },
        )
    }

    /**
     * Same chain as the overload above, except that deviceType and mac are passed to the services
     * step.
     */
    override fun getWeather(deviceType: String, mac: String) {
        logD(TAG, "getWeather...")
        getServices(deviceType,
            mac,
            onNext = {
                getGeneralWeather({ _ ->

                }, { _ ->

                })
            },
            onError = { _ ->

            })


    }

    /**
     * The caller's onError serves both the services step and the weather step, while onNext
     * receives only the weather.
     */
    override fun getWeather(
        deviceType: String,
        mac: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices(
            deviceType, mac,
            onNext = {
                getGeneralWeather(onNext, onError)
            },
            onError = onError
        )
    }

    /**
     * Chains into this class's ip overload of getGeneralWeather.
     */
    override fun getWeather(
        deviceType: String,
        mac: String,
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getServices(
            deviceType, mac,
            onNext = {
                getGeneralWeather(ip, onNext, onError)
            },
            onError = onError
        )
    }

    /**
     * Skips the services step entirely and goes straight to the cached weather check.
     */
    override fun getWeatherDirect() {
        logD(TAG, "getWeatherDirect...")
        getGeneralWeather({ _ ->

        }, { _ ->

        })
    }

    override fun getGeneralWeather(onNext: (GeneralWeather) -> Unit, onError: (Throwable) -> Unit) {
        logD(TAG, "getGeneralWeather...")
        // With a fresh cache it returns without calling onNext or onError, so the caller gets no
        // callback in that case.
        if (!isWeatherCacheExpired()) {
            return
        }
        dpGeneralWeather.getGeneralWeather(onNext, onError)
    }

    override fun getGeneralWeather(
        ip: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // No-op in this implementation.
    }

    override fun getGeneralLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logD(TAG, "getGeneralLocation...")

        // No expiry check is made here, so every location lookup is delegated.
        dpGeneralWeather.getGeneralLocation(keyword, onNext, onError)
    }

    override fun getLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logD(TAG, "getLocation...  keyword: $keyword")
        // Location lookup runs only after the services step succeeds, whether from cache or from
        // the delegate.
        getServices(onNext = {
            getGeneralLocation(keyword, onNext, onError)
        }, onError = onError)
    }

    override fun getLocation(
        deviceType: String,
        mac: String,
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logD(TAG, "getLocation...  keyword: $keyword")
        getServices(deviceType, mac, onNext = {
            getGeneralLocation(keyword, onNext, onError)
        }, onError = onError)
    }

    override fun getServices(
        brandId: String,
        deviceType: String,
        mac: String,
        onNext: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logD(TAG, "getServices...")
        // With fresh services, onNext runs immediately inside this call, before it returns.
        if (!isServicesCacheExpired()) {
            onNext()
            return
        }
        dpGeneralWeather.getServices(brandId, deviceType, mac, onNext, onError)
    }

    override fun getServices(
        deviceType: String,
        mac: String,
        onNext: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logD(TAG, "getServices...")
        if (!isServicesCacheExpired()) {
            onNext()
            return
        }
        dpGeneralWeather.getServices(deviceType, mac, onNext, onError)
    }

    override fun getServices(onNext: () -> Unit, onError: (Throwable) -> Unit) {
        logD(TAG, "getServices...")
        if (!isServicesCacheExpired()) {
            onNext()
            return
        }
        dpGeneralWeather.getServices(onNext, onError)
    }

    override fun isServicesCacheExpired(): Boolean {
        // Uses a strict greater-than, so an elapsed time of exactly 86,400,000 ms still counts as
        // fresh. A stored time in the future gives a negative difference, which also counts as
        // fresh.
        return (System.currentTimeMillis() - spDataSource.generalServicesUpdateTime > SERVICES_CACHE_TIME).also {
            logD(TAG, "isServicesCacheExpired: $it")
        }
    }

    override fun isWeatherCacheExpired(): Boolean {
        return (System.currentTimeMillis() - spDataSource.generalWeatherUpdateTime > WEATHER_CACHE_TIME).also {
            logD(TAG, "isWeatherCacheExpired: $it")
        }
    }

    override fun isLocationCacheExpired(): Boolean {
        // Always reports true, and no code in this class calls it.
        return true
    }

}
