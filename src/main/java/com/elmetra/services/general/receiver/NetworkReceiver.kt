/*
 * Reacts to broadcasts while a network is available. The first such broadcast seen by this
 * receiver object also checks for a client update, and every one requests weather from
 * GeneralManager, possibly after clearing its stored location.
 */
package com.elmetra.services.general.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.core.productflavor.ProductFlavor
import com.elmetra.services.general.core.update.UpdateManager
import com.elmetra.services.general.util.isNetworkAvailable
import com.elmetra.services.general.util.logD

class NetworkReceiver : BroadcastReceiver() {

    /**
     * This flag belongs to the receiver object; once set to false it stays false, so the update
     * check runs at most once per object.
     */
    private var isFirstConnect = true

    override fun onReceive(context: Context, intent: Intent) {
        logD("NetworkReceiver", "onReceive... isNetworkAvailable: ${isNetworkAvailable(context)}, isFirstConnect: $isFirstConnect")

        if (isNetworkAvailable(context)) {
            if (isFirstConnect) {
                isFirstConnect = false
                UpdateManager.getInstance(context).checkClientUpdate()
            }
            val isSvtOrHqFlavor = "Tecon_MSD358_Whaletv" == ProductFlavor.SVT_MSD648_Contex.name ||
                    "Tecon_MSD358_Whaletv" == ProductFlavor.HQ_RTK2851_Orion.name

            if (isSvtOrHqFlavor) {
                GeneralManager.setGeneralLocation(null)
            }
            // Runs on every broadcast with a network, whether or not the location was cleared
            // above.
            GeneralManager.getWeather(false)
        }
    }
}
