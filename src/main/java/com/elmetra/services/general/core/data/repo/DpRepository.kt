/*
 * Fetches the list of service endpoints from DpApi and saves the first URL of each known tag into
 * the shared ISpDataSource. That includes generalWeatherUrl and generalLocationUrl, the same
 * fields GeneralRepository checks before it makes any request. All three getServices overloads end
 * in the last one; the shorter ones only fill in brand, device type or MAC from top-level values.
 * The caller learns the outcome only through onNext or onError.
 */
package com.elmetra.services.general.core.data.repo

import com.elmetra.services.general.bean.ServiceTag
import com.elmetra.services.general.core.data.api.DpApi
import com.elmetra.services.general.core.data.http.retryWhenHttpException
import com.elmetra.services.general.core.data.http.subscribeBaseReal
import com.elmetra.services.general.core.data.sp.ISpDataSource
import com.elmetra.services.general.core.productflavor.brandId
import com.elmetra.services.general.core.productflavor.language
import com.elmetra.services.general.util.SingletonHolder2
import com.elmetra.services.general.util.dpValue
import com.elmetra.services.general.util.mac
import com.elmetra.services.general.util.sn
import java.util.Locale

/**
 * The constructor is private, so instances come only from the companion, which receives the
 * constructor reference together with its two dependencies.
 */
class DpRepository private constructor(
    private val dpApi: DpApi,
    private val spDataSource: ISpDataSource
) : IDpRepository {

    companion object : SingletonHolder2<DpRepository, DpApi, ISpDataSource>(::DpRepository)

    override fun getServices(onNext: () -> Unit, onError: (Throwable) -> Unit) {
        /**
         * Uses the top-level brandId, dpValue and mac values for brand, device type and MAC.
         */
        getServices(brandId, dpValue, mac, onNext, onError)
    }

    override fun getServices(deviceType: String, mac: String, onNext: () -> Unit, onError: (Throwable) -> Unit) {
        // Keeps the caller's device type and MAC and fills in only the brand.
        getServices(brandId, deviceType, mac, onNext, onError)
    }

    override fun getServices(brandId: String, deviceType: String, mac: String, onNext: () -> Unit, onError: (Throwable) -> Unit) {
        // The country comes from the default locale at call time, so a locale change affects the
        // next request.
        val country = Locale.getDefault().country
        val tags = ""
        dpApi.getServices(brandId, deviceType, mac, sn, tags, country, language, "")
            .retryWhenHttpException()
            .subscribeBaseReal({
                // Each entry's tag decides which stored URL is overwritten, and only urls[0] is
                // kept. Tags not listed here are ignored. URLs for tags missing from the response
                // keep their earlier stored values.
                it.forEach {
                    when (it.tag) {
                        ServiceTag.LOCATION.value -> {
                            spDataSource.locationUrl = it.urls[0]
                        }
                        ServiceTag.FORECAST.value -> {
                            spDataSource.forecastUrl = it.urls[0]
                        }
                        ServiceTag.CURRENT_CONDITIONS.value -> {
                            spDataSource.currentConditionUrl = it.urls[0]
                        }
                        ServiceTag.TRANSLATE.value -> {
                            spDataSource.translateUrl = it.urls[0]
                        }
                        ServiceTag.AUTO_COMPLETE.value -> {
                            spDataSource.autocompleteUrl = it.urls[0]
                        }
                        ServiceTag.GENERAL_WEATHER.value -> {
                            spDataSource.generalWeatherUrl  = it.urls[0]
                        }
                        ServiceTag.GENERAL_LOCATION.value -> {
                            spDataSource.generalLocationUrl = it.urls[0]
                        }
                    }
                }
                /** 判定获取服务条件 */
                if (spDataSource.generalWeatherUrl.isEmpty() && spDataSource.generalLocationUrl.isEmpty()) {
                    onError(Throwable("services data is null"))
                    return@subscribeBaseReal
                }
                // The update time is written only on success, and before onNext, so the callback
                // already sees the new timestamp.
                spDataSource.generalServicesUpdateTime = System.currentTimeMillis()
                onNext()
            }, onError)
    }
}
