/*
 * Short Context extensions for receivers, activity starts, the version code, toasts and the soft
 * keyboard.
 */
package com.elmetra.services.general.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

fun Context.registerReceiver(receiver: BroadcastReceiver, action: String) {
    registerReceiver(receiver, IntentFilter(action))
}

fun Context.unregisterReceiver(vararg receivers: BroadcastReceiver) {
    // Unregistering a receiver that was never registered throws IllegalArgumentException, and the
    // receivers after it are then not unregistered.
    receivers.forEach { unregisterReceiver(it) }
}

/**
 * For a context that is not an activity, such as a service.
 */
fun Context.startActivityNewTask(cls: Class<*>) {
    startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun startActivityCls(context: Context, cls: Class<*>) {
    // Adds no NEW_TASK flag, so the context should be an activity.
    context.startActivity(Intent(context, cls))
}

/**
 * versionCode is deprecated from API 28, hence the suppression. It holds the lower 32 bits of the
 * long version code.
 */
@Suppress("DEPRECATION")
fun Context.getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

fun Context.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.hideSoftInput(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
