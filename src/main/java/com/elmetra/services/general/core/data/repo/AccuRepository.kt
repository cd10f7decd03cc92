/*
 * Fetches weather and location data through AccuApi and hands each result to plain onNext and
 * onError callbacks by way of subscribeReal. Most methods make a single request to a fixed
 * endpoint. getAccuWeather builds one GeneralWeather by zipping a forecast with the current
 * conditions for a city key. It takes that key from the location stored in spDataSource, or, when
 * none is stored, from an IP lookup followed by a location lookup. getAccuLocation falls back from
 * autocomplete to translate when autocomplete finds nothing. A shared instance comes from the
 * SingletonHolder2 companion, which is given the constructor reference.
 */
package com.elmetra.services.general.core.data.repo

import com.elmetra.services.general.bean.CurrentCondition
import com.elmetra.services.general.bean.Forecast
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.bean.Ip
import com.elmetra.services.general.bean.Location
import com.elmetra.services.general.core.data.adapter.AccuAdapter
import com.elmetra.services.general.core.data.api.AccuApi
import com.elmetra.services.general.core.data.http.doOn403Error
import com.elmetra.services.general.core.data.http.retryWhenHttpException
import com.elmetra.services.general.core.data.http.subscribeReal
import com.elmetra.services.general.core.data.sp.ISpDataSource
import com.elmetra.services.general.util.SingletonHolder2
import com.elmetra.services.general.util.UTC
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class AccuRepository(
    private val accuApi: AccuApi, private val spDataSource: ISpDataSource
) : IAccuRepository {
    /**
     * The companion passes ::AccuRepository to SingletonHolder2, so the instance it holds is built
     * from an AccuApi and ISpDataSource pair; the endpoint constants live here too.
     */
    companion object : SingletonHolder2<AccuRepository, AccuApi, ISpDataSource>(
        ::AccuRepository
    ) {
        private const val ACCU_BASE_URL = "http://api.weathercn.com/"
        private const val IP_URL = "http://ip-api.com/json"
        private const val AUTO_COMPLETE_URL = "http://api.weathercn.com/locations/v1/cities/autocomplete"
        private const val LOCATION_URL = "http://api.weathercn.com/locations/v1/cities/ipaddress"
        private const val TRANSLATE_URL = "http://api.weathercn.com/locations/v1/translate"
        /**
         * The forecast and current-condition URLs end in a slash and the city key is appended
         * directly, so key "101" gives FORECASTS_URL followed by "101".
         */
        private const val FORECASTS_URL = "http://api.weathercn.com/forecasts/v1/daily/10day/"
        private const val CURRENT_CONDITION_URL = "http://api.weathercn.com/currentconditions/v1/"
    }

    /**
     * The single-request methods apply no retry; any failure goes straight to onError.
     */
    override fun getIp(onNext: (Ip) -> Unit, onError: (Throwable) -> Unit) {
        accuApi.getIp(IP_URL)
            .subscribeReal(onNext, onError)
    }

    override fun getLoc(ip: String, onNext: (Location) -> Unit, onError: (Throwable) -> Unit) {
        accuApi.getLocation(LOCATION_URL, ip, UTC)
            .subscribeReal(onNext, onError)
    }

    override fun getForecast(
        cityKey: String,
        onNext: (Forecast) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuApi.getForecast("${FORECASTS_URL}${cityKey}", UTC, metric = true, details = true)
            .subscribeReal(onNext, onError)
    }

    override fun getCurrentCondition(
        cityKey: String,
        onNext: (List<CurrentCondition>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuApi.getCurrentCondition(
            "${CURRENT_CONDITION_URL}${cityKey}",
            UTC,
            details = true,
            metric = true
        )
            .subscribeReal(onNext, onError)
    }

    override fun autocomplete(
        keyword: String,
        onNext: (List<Location>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuApi.autocomplete(AUTO_COMPLETE_URL, keyword, UTC)
            .subscribeReal(onNext, onError)
    }

    override fun translate(
        keyword: String,
        onNext: (List<Location>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuApi.translate(TRANSLATE_URL, keyword, UTC)
            .subscribeReal(onNext, onError)
    }

    /**
     * There are two paths, and requestDate fills the parameter slot that the single-request
     * methods fill with UTC.
     */
    override fun getAccuWeather(
        requestDate: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (spDataSource.generalLocation == null) {
            // On this path only the IP request is wrapped in retryWhenHttpException, while the
            // stored-location path wraps the whole zip.
            accuApi.getIp(IP_URL).retryWhenHttpException()
                .flatMap {
                    // The query field of the IP response is used as the ip argument, the same slot
                    // getLoc fills with its ip parameter.
                    accuApi.getLocation(
                        LOCATION_URL,
                        it.query, requestDate
                    )
                }
                // On a 403 the request is repeated once with the date handed back by the handler;
                // a request already made with that date is not repeated
                .doOn403Error { date -> if (date != requestDate) getAccuWeather(date, onNext, onError) }
                .flatMap { location ->
                    AccuAdapter(listOf(location)).convertLocation()[0]
                    // zip emits only after both requests succeed. Because the zipper takes
                    // currentCondition[0], an empty list throws inside the zipper, and RxJava
                    // passes that on as an error.
                    Observable.zip(
                        accuApi.getForecast("${FORECASTS_URL}${location.Key}", requestDate, true, true),
                        accuApi.getCurrentCondition(
                            "${CURRENT_CONDITION_URL}${location.Key}",
                            requestDate,
                            true,
                            true
                        ),
                        BiFunction { forecast: Forecast, currentCondition: List<CurrentCondition> ->
                            AccuAdapter(listOf(location), forecast, currentCondition[0]).convertWeather()
                        }
                    )
                }.subscribeReal(onNext, onError)
        } else {
            // The stored cityId serves as the city key. A Location built from cityId and cityName
            // stands in for an API location so that AccuAdapter has a location to convert
            // alongside the weather.
            val loc = spDataSource.generalLocation!!
            Observable.zip(
                accuApi.getForecast("${FORECASTS_URL}${loc.cityId}", requestDate, true, true),
                accuApi.getCurrentCondition(
                    "${CURRENT_CONDITION_URL}${loc.cityId}",
                    requestDate,
                    true,
                    true
                ),
                BiFunction { forecast: Forecast, currentCondition: List<CurrentCondition> ->
                    AccuAdapter(
                        listOf(Location(loc.cityId, loc.cityName)),
                        forecast,
                        currentCondition[0]
                    ).convertWeather()
                }
            ).retryWhenHttpException()
                .subscribeReal(onNext, onError)
        }
    }

    override fun getAccuLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Autocomplete is retried on HTTP exceptions. Its result, or the translate result, is
        // converted to GeneralLocation objects before reaching onNext.
        accuApi.autocomplete(AUTO_COMPLETE_URL, keyword, UTC)
            .retryWhenHttpException()
            .subscribeReal({
                // An empty autocomplete list triggers a translate request for the same keyword.
                // That request has no retry, and its errors reach the same onError.
                if (it.isEmpty()) {
                    accuApi.translate(TRANSLATE_URL, keyword, UTC)
                        .subscribeReal({
                            onNext(AccuAdapter(it).convertLocation())
                        }, onError)
                } else {
                    onNext(AccuAdapter(it).convertLocation())
                }
            }, onError)
    }

}
