/*
 * Background service that listens for connectivity and locale broadcasts while it is alive, starts
 * a weather timer when created, and turns start intents into actions. Each start command's action
 * either opens one of three screens in a new task or asks for the weather. The receivers
 * registered in onCreate are unregistered together in onDestroy.
 */
package com.elmetra.services.general

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.os.IBinder
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.receiver.LocaleReceiver
import com.elmetra.services.general.receiver.NetworkReceiver
import com.elmetra.services.general.ui.SearchActivity
import com.elmetra.services.general.ui.SearchWhaleActivity
import com.elmetra.services.general.ui.WeeklyActivity
import com.elmetra.services.general.util.logD
import com.elmetra.services.general.util.registerReceiver
import com.elmetra.services.general.util.startActivityNewTask
import com.elmetra.services.general.util.unregisterReceiver

class GeneralService : Service() {
    companion object {
        private val TAG = GeneralService::class.java.simpleName
    }

    /**
     * Kept as fields so that the same instances registered in onCreate are the ones unregistered
     * in onDestroy.
     */
    private val networkReceiver = NetworkReceiver()
    private val localeReceiver = LocaleReceiver()

    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()

        logD(TAG, "onCreate...")
        registerReceiver(networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(localeReceiver, Intent.ACTION_LOCALE_CHANGED)

        // Runs once per service creation, not once per start command.
        GeneralManager.setWeatherTimer()
    }

    override fun onDestroy() {
        super.onDestroy()

        logD(TAG, "onDestroy...")
        unregisterReceiver(networkReceiver, localeReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logD(TAG, "onStartCommand... action: ${intent?.action}")
        // A null intent or an unknown action matches no branch and does nothing, but the call
        // still reaches the superclass.
        when (intent?.action) {
            "cn.elmetra.general.services.OPEN_SEARCH" -> {
                startActivityNewTask(SearchActivity::class.java)
            }
            "cn.elmetra.general.services.OPEN_SEARCH_WHALE" -> {
                startActivityNewTask(SearchWhaleActivity::class.java)
            }
            "cn.elmetra.general.services.OPEN_WEEKLY" -> {
                startActivityNewTask(WeeklyActivity::class.java)
            }
            "cn.elmetra.general.services.QUERY_WREATHER" -> {
                GeneralManager.getWeather()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
