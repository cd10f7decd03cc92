/*
 * Implements the settings contract with the get and put helpers called on the Context, using one
 * key per property that matches the property's name. Strings read back as an empty string and
 * times as 0L when unset. The two object properties are written as Gson JSON and parsed back on
 * each read. No property has a backing field, so every read and write goes straight to storage and
 * the instance itself holds no values.
 */
package com.elmetra.services.general.core.data.sp

import android.content.Context
import com.google.gson.Gson
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.util.SingletonHolder
import com.elmetra.services.general.util.get
import com.elmetra.services.general.util.put

class SpDataSource private constructor(val context: Context) : ISpDataSource {

    /**
     * The private constructor is handed to the holder, so instances are created only through it
     * and need a Context.
     */
    companion object : SingletonHolder<SpDataSource, Context>(::SpDataSource)

    override var locationUrl: String
        get() = context.get("locationUrl", "") as String
        set(value) {
            context.put("locationUrl", value)
        }

    override var forecastUrl: String
        get() = context.get("forecastUrl", "") as String
        set(value) {
            context.put("forecastUrl", value)
        }

    override var currentConditionUrl: String
        get() = context.get("currentConditionUrl", "") as String
        set(value) {
            context.put("currentConditionUrl", value)
        }

    override var autocompleteUrl: String
        get() = context.get("autocompleteUrl", "") as String
        set(value) {
            context.put("autocompleteUrl", value)
        }

    override var translateUrl: String
        get() = context.get("translateUrl", "") as String
        set(value) {
            context.put("translateUrl", value)
        }

    override var generalWeatherUrl: String
        get() = context.get("generalWeatherUrl", "") as String
        set(value) {
            context.put("generalWeatherUrl", value)
        }

    override var generalLocationUrl: String
        get() = context.get("generalLocationUrl", "") as String
        set(value) {
            context.put("generalLocationUrl", value)
        }

    /**
     * The as Long cast needs the stored value to be a Long, so this key should only be written
     * through this setter.
     */
    override var generalServicesUpdateTime: Long
        get() = context.get("generalServicesUpdateTime", 0L) as Long
        set(value) {
            context.put("generalServicesUpdateTime", value)
        }


    // Stored as JSON; an empty string means nothing has been saved yet
    override var generalWeather: GeneralWeather?
        get() {
            // The empty default on a missing key makes an unsaved value return null without
            // reaching Gson.
            val generalWeatherStr = context.get("generalWeather", "") as String
            return if (generalWeatherStr.isEmpty()) null else Gson().fromJson<GeneralWeather>(
                generalWeatherStr,
                GeneralWeather::class.java
            )
        }
        set(value) {
            // Gson writes a null value as the text null, not an empty string, so clearing stores
            // that text and the getter parses it back to null.
            context.put("generalWeather", Gson().toJson(value))
        }


    override var generalWeatherUpdateTime: Long
        get() = context.get("generalWeatherUpdateTime", 0L) as Long
        set(value) {
            context.put("generalWeatherUpdateTime", value)
        }

    // Stored as JSON; an empty string means nothing has been saved yet
    override var generalLocation: GeneralLocation?
        get() {
            val generalLocationStr = context.get("generalLocation", "") as String
            return if (generalLocationStr.isEmpty()) null else Gson().fromJson<GeneralLocation>(
                generalLocationStr,
                GeneralLocation::class.java
            )
        }
        set(value) {
            context.put("generalLocation", Gson().toJson(value))
        }

    override var generalLocationUpdateTime: Long
        get() = context.get("generalLocationUpdateTime", 0L) as Long
        set(value) {
            context.put("generalLocationUpdateTime", value)
        }
}
