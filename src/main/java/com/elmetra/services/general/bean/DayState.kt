/*
 * Bundles an icon number, its phrase and a WindForecast for one period.
 */
package com.elmetra.services.general.bean

data class DayState(val Icon: Int, val IconPhrase: String, val Wind: WindForecast)
