/*
 * Holds one forecast entry's display values as strings plus an Int icon. Text fields left unset
 * default to "N/A" and weatherIcon to 1, and day can be reassigned after construction.
 */
package com.elmetra.services.general.bean

data class GeneralForecast(
    val description: String = "",
    var day: String = "N/A",
    val max: String = "N/A",
    val min: String = "N/A",
    val realFeelmax: String = "N/A",
    val realFeelMin: String = "N/A",
    val temperatureUnit: String = "N/A",
    val weatherIcon: Int = 1,
    val weatherUrl: String = "N/A",
    val weatherText: String = "N/A",
    val windDirectionDegrees: String = "N/A",
    val windDirectionLocalized: String = "N/A",
    val windDirectionEnglish: String = "N/A",
    val windSpeedValue: String = "N/A",
    val windSpeedUnit: String = "N/A"
)
