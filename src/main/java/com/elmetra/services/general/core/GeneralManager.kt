/*
 * Exposes weather and location lookups through one process-wide object, built once over shared
 * preference storage, Retrofit APIs and repositories. Each weather or location call picks a source
 * through getCacheWeather and forwards to it, so cached and uncached calls both reach the same
 * dpGeneralWeather. The chosen location and the last weather are read from and written to
 * spDataSource. A separate accuWeather chain serves only getAccuLoc and autocomplete.
 */
package com.elmetra.services.general.core

import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.core.data.AccuWeather
import com.elmetra.services.general.core.data.CacheDpGeneralWeather
import com.elmetra.services.general.core.data.DpGeneralWeather
import com.elmetra.services.general.core.data.GeneralNotifier
import com.elmetra.services.general.core.data.IDpGeneralWeather
import com.elmetra.services.general.core.data.Timer
import com.elmetra.services.general.core.data.api.AccuApi
import com.elmetra.services.general.core.data.api.DpApi
import com.elmetra.services.general.core.data.api.GeneralApi
import com.elmetra.services.general.core.data.http.RetrofitManager
import com.elmetra.services.general.core.data.repo.AccuRepository
import com.elmetra.services.general.core.data.repo.DpRepository
import com.elmetra.services.general.core.data.repo.GeneralRepository
import com.elmetra.services.general.core.data.repo.IAccuRepository
import com.elmetra.services.general.core.data.repo.IDpRepository
import com.elmetra.services.general.core.data.repo.IGeneralRepository
import com.elmetra.services.general.core.data.sp.ISpDataSource
import com.elmetra.services.general.core.data.sp.SpDataSource
import com.elmetra.services.general.core.productflavor.ProductFlavor

object GeneralManager {
    private val spDataSource: ISpDataSource
    private val generalNotifier: GeneralNotifier
    private val dpRepository: IDpRepository
    private val dpApi: DpApi
    private val generalRepository: IGeneralRepository
    private val generalApi: GeneralApi
    private val dpGeneralWeather: IDpGeneralWeather
    private val accuApi: AccuApi
    private val accuRepository: IAccuRepository
    private val accuWeather: AccuWeather

    /**
     * Runs once, on first use of GeneralManager, and the order matters: spDataSource, the APIs and
     * generalNotifier must exist before the repositories are built, and both repositories must
     * exist before dpGeneralWeather.
     */
    init {
        spDataSource = SpDataSource.getInstance(GeneralApp.getApp())
        generalNotifier = GeneralNotifier()
        dpApi = RetrofitManager.getApi(DpApi::class.java)
        dpRepository = DpRepository.getInstance(dpApi, spDataSource)
        generalApi = RetrofitManager.getApi(GeneralApi::class.java)
        generalRepository = GeneralRepository.getInstance(generalApi, spDataSource, generalNotifier)
        dpGeneralWeather = DpGeneralWeather(dpRepository, generalRepository)


        accuApi = RetrofitManager.getApi(AccuApi::class.java)
        accuRepository = AccuRepository.getInstance(accuApi, spDataSource)
        accuWeather = AccuWeather(accuRepository)
    }


    /**
     * Read straight from spDataSource on every access; no request is made here.
     */
    val generalWeather: GeneralWeather?
        get() = spDataSource.generalWeather

    var generalLocation: GeneralLocation?
        get() = spDataSource.generalLocation
        set(generalLocation) {
            spDataSource.generalLocation = generalLocation
        }

    /**
     * The property setter already holds the JVM name setGeneralLocation, so this function needs
     * another JVM name, and Java callers see it as putGeneralLocation.
     */
    @JvmName("putGeneralLocation")
    fun setGeneralLocation(generalLocation: GeneralLocation?) {
        this.generalLocation = generalLocation
    }

    /**
     * Each overload forwards its arguments unchanged to the source picked by getCacheWeather.
     * Because the later parameters have no defaults, Kotlin callers that skip useCache must pass
     * the rest by name.
     */
    fun getWeather(useCache: Boolean = true) {
        getCacheWeather(useCache).getWeather()
    }

    fun getWeather(useCache: Boolean = true, deviceType: String, mac: String) {
        getCacheWeather(useCache).getWeather(deviceType, mac)
    }

    fun getWeather(useCache: Boolean = true, deviceType: String, mac: String, onNext: (weather: GeneralWeather) -> Unit, onError: (t:Throwable) -> Unit) {
        getCacheWeather(useCache).getWeather(deviceType, mac, onNext, onError)
    }

    fun getWeather(useCache: Boolean = true, deviceType: String, mac: String, ip: String, onNext: (weather: GeneralWeather) -> Unit, onError: (t:Throwable) -> Unit) {
        getCacheWeather(useCache).getWeather(deviceType, mac, ip, onNext, onError)
    }

    fun getWeatherDirect(useCache: Boolean = true) {
        getCacheWeather(useCache).getWeatherDirect()
    }

    fun getLocation(useCache: Boolean = true, keyword: String, onNext: (locations: List<GeneralLocation>) -> Unit, onError: (t:Throwable) -> Unit) {
        getCacheWeather(useCache).getLocation(keyword, onNext, onError)
    }

    fun getLocation(useCache: Boolean = true, deviceType: String, mac: String, keyword: String, onNext: (locations: List<GeneralLocation>) -> Unit, onError: (t:Throwable) -> Unit) {
        getCacheWeather(useCache).getLocation(deviceType, mac, keyword, onNext, onError)
    }

    /**
     * Builds a new Timer on every call and hands it the uncached dpGeneralWeather rather than a
     * CacheDpGeneralWeather.
     */
    fun setWeatherTimer() {
        Timer(dpGeneralWeather).setWeatherTimer()
    }

    /**
     * generalNotifier is the same instance that init gives to generalRepository.
     */
    fun notifyWeatherChange() {
        generalNotifier.notifyWeatherChange()
    }

    /**
     * With useCache, a CacheDpGeneralWeather over the shared dpGeneralWeather, which skips what is
     * still fresh; otherwise dpGeneralWeather itself. accuWeather is never chosen here.
     */
    private fun getCacheWeather(useCache: Boolean): IDpGeneralWeather {
        // Pins the stored location to Taipei when the flavor names match
        if ("Tecon_MSD358_Whaletv" == ProductFlavor.Lango_Hisi350_Whale_Taiwan.name) {
            spDataSource.generalLocation = GeneralLocation("3490815", "台北")
        }
        // A new wrapper is built on each call, and both branches share the same dpGeneralWeather
        // and spDataSource.
        return if (useCache) CacheDpGeneralWeather(dpGeneralWeather, spDataSource) else dpGeneralWeather
    }

    /**
     * Calls accuWeather directly; useCache and getCacheWeather play no part here.
     */
    fun getAccuLoc(ip:String){
        accuWeather.getLoc(ip, {

        }, {

        })
    }

    /**
     * Passes the keyword straight to accuWeather, which no other member except getAccuLoc calls.
     */
    fun autocomplete(keyword:String){
        accuWeather.autocomplete(keyword, {

        }, {

        })
    }

}
