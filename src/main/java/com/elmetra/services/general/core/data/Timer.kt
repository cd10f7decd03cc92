/*
 * Refreshes weather once a day on the main thread by posting a runnable that reposts itself.
 */
package com.elmetra.services.general.core.data

import android.os.Handler
import android.os.Looper

class Timer(val weather: IWeather) : ITimer {
    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
         */
        private const val POLL_TIME = 24 * 60 * 60 * 1000L //ms
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun setWeatherTimer() {
        // Clearing first keeps repeated calls from stacking several pending refreshes.
        cancelWeatherTimer()
        handler.postDelayed(runnable, POLL_TIME)
    }

    override fun cancelWeatherTimer() = handler.removeCallbacksAndMessages(null)

    private val runnable = object : Runnable {
        override fun run() {
            weather.getWeather()
            handler.postDelayed(this, POLL_TIME)
        }
    }
}
