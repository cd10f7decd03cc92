/*
 * Forwards each change of the registered URI as message 0, delivered on the handler's own thread.
 */
package com.elmetra.services.general.provider

import android.database.ContentObserver
import android.os.Handler

/**
 * Sends the handler an empty message on each change of the observed weather URI.
 */
class GeneralObserver(private val handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        handler.sendEmptyMessage(0)
    }
}
