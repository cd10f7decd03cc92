/*
 * On any broadcast it receives, starts GeneralService and then asks GeneralManager to notify a
 * weather change; the intent is never read, so its action does not matter.
 */
package com.elmetra.services.general.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elmetra.services.general.GeneralService
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.util.logD

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        logD("BootReceiver", "onReceive...")
        context.startService(Intent(context, GeneralService::class.java))
        GeneralManager.notifyWeatherChange()
    }
}
