/*
 * Declares a callback-based contract for location search, autocomplete, translation, current
 * conditions, forecasts, combined weather, and IP-based location. Each method hands results to
 * onNext and failures to onError.
 */
package com.elmetra.services.general.core.data.repo

import com.elmetra.services.general.bean.CurrentCondition
import com.elmetra.services.general.bean.Forecast
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.bean.Ip
import com.elmetra.services.general.bean.Location
import com.elmetra.services.general.util.utc

interface IAccuRepository {
    fun getAccuLocation(keyword: String, onNext: (List<GeneralLocation>) -> Unit, onError: (Throwable) -> Unit)
    fun autocomplete(keyword: String, onNext: (List<Location>) -> Unit, onError: (Throwable) -> Unit)
    fun translate(keyword: String, onNext: (List<Location>) -> Unit, onError: (Throwable) -> Unit)
    fun getCurrentCondition(cityKey: String, onNext: (List<CurrentCondition>) -> Unit, onError: (Throwable) -> Unit,)
    fun getForecast(cityKey: String, onNext: (Forecast) -> Unit, onError: (Throwable) -> Unit)
    /**
     * The default requestDate reads the top-level utc value again at each call that leaves it out.
     */
    fun getAccuWeather(requestDate: String = utc, onNext: (GeneralWeather) -> Unit, onError: (Throwable) -> Unit)
    fun getIp(onNext: (Ip) -> Unit, onError: (Throwable) -> Unit)
    /**
     * Takes an IP string, such as one returned by getIp, and reports a single Location.
     */
    fun getLoc(ip: String, onNext: (Location) -> Unit, onError: (Throwable) -> Unit)
}
