/*
 * Contract for persisted settings: service endpoint URLs, cached weather and location with their
 * update times, and a services update time.
 */
package com.elmetra.services.general.core.data.sp

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather

interface ISpDataSource {
    var locationUrl: String

    var forecastUrl: String

    var currentConditionUrl: String

    var autocompleteUrl: String

    var translateUrl: String

    var generalWeatherUrl: String

    var generalLocationUrl: String

    var generalServicesUpdateTime: Long


    /**
     * This is null when nothing has been cached yet.
     */
    var generalWeather: GeneralWeather?

    var generalWeatherUpdateTime: Long


    var generalLocation: GeneralLocation?

    var generalLocationUpdateTime: Long
}
