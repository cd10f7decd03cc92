/*
 * Turns an IAccuRepository into both an IWeather and an IAccuRepository by passing every call and
 * its onNext/onError callbacks to the wrapped repository. The IWeather methods getWeather and
 * getLocation go through this class's own getAccuWeather and getAccuLocation, which then reach the
 * repository. The repository is the only state, and calls need no set order.
 */
package com.elmetra.services.general.core.data

import com.elmetra.services.general.bean.CurrentCondition
import com.elmetra.services.general.bean.Forecast
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.bean.Ip
import com.elmetra.services.general.bean.Location
import com.elmetra.services.general.core.data.repo.IAccuRepository
import com.elmetra.services.general.util.UTC

class AccuWeather(private val accuRepository:IAccuRepository):IWeather,IAccuRepository {


    /**
     * Passes the UTC constant as the request date. getWeather returns Unit and takes no callbacks,
     * so its callers never see the fetched weather.
     */
    override fun getWeather() {
        // Result and error are ignored here
        getAccuWeather(UTC, {
        }, {
        })
    }

    override fun getLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Goes through this class's getAccuLocation rather than straight to the repository, so the
        // location search has one path to the repository.
        getAccuLocation(keyword, onNext, onError)
    }

    override fun getIp(onNext: (Ip) -> Unit, onError: (Throwable) -> Unit) {
        accuRepository.getIp(onNext, onError)
    }

    override fun getLoc(ip: String, onNext: (Location) -> Unit, onError: (Throwable) -> Unit) {
        accuRepository.getLoc(ip, onNext, onError)
    }

    override fun getForecast(
        cityKey: String,
        onNext: (Forecast) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.getForecast(cityKey, onNext, onError)
    }

    override fun getCurrentCondition(
        cityKey: String,
        onNext: (List<CurrentCondition>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.getCurrentCondition(cityKey, onNext, onError)
    }

    override fun autocomplete(
        keyword: String,
        onNext: (List<Location>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.autocomplete(keyword, onNext, onError)
    }

    override fun translate(
        keyword: String,
        onNext: (List<Location>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.translate(keyword, onNext, onError)
    }

    /**
     * getWeather reaches the repository through here, and requestDate is passed on unchanged.
     */
    override fun getAccuWeather(
        requestDate: String,
        onNext: (GeneralWeather) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.getAccuWeather(requestDate, onNext, onError)
    }

    override fun getAccuLocation(
        keyword: String,
        onNext: (List<GeneralLocation>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accuRepository.getAccuLocation(keyword, onNext, onError)
    }
}
