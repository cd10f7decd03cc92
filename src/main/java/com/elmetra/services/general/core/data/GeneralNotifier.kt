/*
 * Tells content observers that weather data changed by notifying two query URIs.
 */
package com.elmetra.services.general.core.data

import android.net.Uri

import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.R
import com.elmetra.services.general.util.logD

class GeneralNotifier{
    fun notifyWeatherChange(){
        logD("notifyWeatherChange...")
        GeneralApp.app.contentResolver.notifyChange(
            Uri.parse("content://" + GeneralApp.app.getString(R.string.package_general_authority) + "/query"),
            null
        )
        GeneralApp.app.contentResolver.notifyChange(
            Uri.parse("content://" + GeneralApp.app.getString(R.string.general_observer_authority) + "/query"),
            null
        )
    }
}
