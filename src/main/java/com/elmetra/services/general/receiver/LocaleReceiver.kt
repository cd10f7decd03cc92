/*
 * Refreshes the weather each time this receiver gets a broadcast.
 */
package com.elmetra.services.general.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.util.logD

/**
 * On a locale change fetches the weather again without the cache, so names come back in the new
 * language.
 */
class LocaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        logD("LocaleReceiver", "onReceive... action: ${intent.action}")
        // The action is only logged. Every broadcast delivered here triggers the same fetch, so
        // the registration decides which actions arrive.
        GeneralManager.getWeather(false)
    }
}
