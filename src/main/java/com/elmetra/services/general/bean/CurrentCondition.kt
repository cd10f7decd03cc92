/*
 * Holds one current-conditions record as read-only properties, nesting Value and Wind objects for
 * the measured readings.
 */
package com.elmetra.services.general.bean

/**
 * RelativeHumidity, UVIndex and UVIndexText are kept as strings, while WeatherIcon is an Int.
 */
data class CurrentCondition(
    val LocalObservationDateTime: String,
    val Temperature: Value,
    val RealFeelTemperature: Value,
    val WeatherText: String,
    val WeatherIcon: Int,
    val RelativeHumidity: String,
    val UVIndex: String,
    val UVIndexText: String,
    val Wind: Wind,
    val Visibility: Value,
    val Pressure: Value
)
