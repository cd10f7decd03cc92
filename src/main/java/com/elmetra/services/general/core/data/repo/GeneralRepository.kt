/*
 * Requests weather and location search results from URLs kept in ISpDataSource, which must be
 * filled beforehand or the calls return silently. The weather path builds a JSON body, posts it,
 * and unwraps the first data item. It retries later if the item has no localized name, then
 * formats and stores the weather, calls onNext and notifies listeners. Because the repository is a
 * singleton, retryCount and the main-thread handler are shared by every weather request it makes.
 */
package com.elmetra.services.general.core.data.repo

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.R
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.core.data.GeneralNotifier
import com.elmetra.services.general.core.data.api.GeneralApi
import com.elmetra.services.general.core.data.http.retryWhenHttpException
import com.elmetra.services.general.core.data.http.subscribeBaseReal
import com.elmetra.services.general.core.data.http.subscribeReal
import com.elmetra.services.general.core.data.sp.ISpDataSource
import com.elmetra.services.general.util.AccuUtil
import com.elmetra.services.general.util.SingletonHolder3
import com.elmetra.services.general.util.logD
import com.elmetra.services.general.util.utc
import io.reactivex.Observable
import java.util.LinkedHashMap
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody

class GeneralRepository private constructor(
    private val generalApi: GeneralApi,
    private val spDataSource: ISpDataSource,
    private val generalNotifier: GeneralNotifier
) : IGeneralRepository {
    /**
     * Counts delayed retries scheduled in a row for weather with an empty localized name. It goes
     * back to 0 once a name arrives or six retries have run.
     */
    private var retryCount = 0
    /**
     * Bound to the main looper, so delayed retries start on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object : SingletonHolder3<GeneralRepository, GeneralApi, ISpDataSource, GeneralNotifier>(::GeneralRepository)
    {
        private val TAG: String = GeneralRepository::class.java.simpleName
    }

    override fun getGeneralWeather(onNext: (GeneralWeather) -> Unit, onError: (Throwable) -> Unit) {
        // With no IP given, the request body leaves out the "ip" key.
        getGeneralWeather("", onNext, onError)
    }

    override fun getGeneralWeather(ip: String, onNext: (GeneralWeather) -> Unit, onError: (Throwable) -> Unit) {
        logD(TAG, "getGeneralWeather...")
        // Returns without calling onNext or onError, so callers get no signal at all.
        if (spDataSource.generalWeatherUrl.isEmpty()) {
            return
        }

        // LinkedHashMap keeps insertion order, so the JSON keys come out as utcTime,
        // generalLocation and then the optional ip.
        val params = LinkedHashMap<String, Any>()
        params["utcTime"] = utc
        // Falls back to a default GeneralLocation when none is saved, so the key is always sent.
        params["generalLocation"] = spDataSource.generalLocation ?: GeneralLocation()
        if (ip.isNotEmpty()) {
            params["ip"] = ip
        }
        val jsonString = Gson().toJson(params)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString)

        generalApi.getGeneralWeather(spDataSource.generalWeatherUrl, requestBody)
            .retryWhenHttpException()
            .flatMap { if (it.error == 0 && it.datas != null) Observable.just(it.datas!![0]) else Observable.error(Throwable("${it.error} ${it.message}"))}
            .subscribeReal({
                if (retryWhenGeneralWeatherEmpty(ip, it, onNext, onError)) return@subscribeReal
                // This check matters once the retries are used up: the name is still empty, and
                // nothing is stored or reported.
                if (it.localizedName.isNullOrEmpty()) return@subscribeReal
                // Formatting runs before storing, so both the saved copy and onNext see the
                // localized text. Listeners are notified last.
                formatGeneralWeather(it)
                spDataSource.generalWeatherUpdateTime = System.currentTimeMillis()
                spDataSource.generalWeather = it
                onNext(it)
                generalNotifier.notifyWeatherChange()
            }, onError)
    }

    private fun retryWhenGeneralWeatherEmpty(ip: String, generalWeather: GeneralWeather, onNext: (GeneralWeather) -> Unit, onError: (Throwable) -> Unit): Boolean {
        // Clears every pending callback on this handler, so at most one delayed retry is queued at
        // a time.
        handler.removeCallbacksAndMessages(null)

        // A retry happens only for an empty name and at most six times per run.
        val retry = generalWeather.localizedName.isNullOrEmpty() && retryCount < 6

        logD("retryWhenGeneralWeatherEmpty...  retry: $retry, retryCount: $retryCount")

        if (retry) {
            retryCount ++
            handler.postDelayed({ getGeneralWeather(ip, onNext, onError) }, retryCount *5 * 60L *1000L)
        } else {
            // Also resets when a name arrives, so the next empty run starts again at 5 minutes.
            retryCount = 0
        }

        return retry
    }

    private fun formatGeneralWeather(generalWeather: GeneralWeather) {
        val locale = Locale.getDefault()
        logD("formatGeneralWeather...  language: ${locale.language}")
        logD(TAG, "formatGeneralWeather... localizedName: ${generalWeather.localizedName}, updateTime: ${generalWeather.updateTime}, currentTemperature: ${generalWeather.currentTemperature}, max: ${generalWeather.max}, min: ${generalWeather.min}, day: ${generalWeather.day}")

        /** formatUpdateTime */
        generalWeather.updateTime = generalWeather.updateTime?.replace("Update", GeneralApp.app.getString(R.string.weather_update))


        /** formatForecastData */
        generalWeather.forecasts?.let {
            if (it.isNotEmpty()) {
                it.indices.forEach { position ->
                    run {
                        val forecast = it[position]
                        // Rewrites each forecast's day in place through AccuUtil.dateFormatEEE.
                        forecast.day = AccuUtil.dateFormatEEE(it[position].day)
                    }
                }
            }
        }
    }

    override fun getGeneralLocation(keyword: String, onNext: (List<GeneralLocation>) -> Unit, onError: (Throwable) -> Unit) {
        logD(TAG, "getGeneralLocation...")
        // Returns without any callback, the same as when the weather URL is empty.
        if (spDataSource.generalLocationUrl.isEmpty()) {
            return
        }

        // Sends the keyword and the current utc value, and passes the resulting list to onNext
        // unchanged.
        generalApi.getGeneralLocation(spDataSource.generalLocationUrl, keyword, utc)
            .retryWhenHttpException()
            .subscribeBaseReal({
                onNext(it)
            }, onError)
    }
}
