/*
 * Wraps an ordered List of DailyForecast entries; the type allows an empty list.
 */
package com.elmetra.services.general.bean

data class Forecast(val DailyForecasts: List<DailyForecast>)
