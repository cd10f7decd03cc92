/*
 * Pairs one date with temperatures and with separate Day and Night DayState records.
 */
package com.elmetra.services.general.bean

data class DailyForecast(
    val Date: String,
    val Temperature: Value,
    val RealFeelTemperature: Value,
    val Day: DayState,
    val Night: DayState
)
