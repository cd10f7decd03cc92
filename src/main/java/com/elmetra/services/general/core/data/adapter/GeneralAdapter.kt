/*
 * Contract for turning one source's data into the app's common types: a list of GeneralLocation
 * and a single GeneralWeather.
 */
package com.elmetra.services.general.core.data.adapter

import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather

interface GeneralAdapter {
    /**
     * convert location
     */
    fun convertLocation(): List<GeneralLocation>

    /**
     * convert weather
     */
    fun convertWeather(): GeneralWeather
}
