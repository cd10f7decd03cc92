/*
 * Pairs a wind direction with a speed value for one forecast entry.
 */
package com.elmetra.services.general.bean

data class WindForecast(
        val Direction:Direction,
        val Speed:ValueDetail
)
