/*
 * Contract for starting and stopping a scheduled weather refresh.
 */
package com.elmetra.services.general.core.data

interface ITimer {
    fun setWeatherTimer()
    fun cancelWeatherTimer()
}
