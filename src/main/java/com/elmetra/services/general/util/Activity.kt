/*
 * Tracks open activities in a module-level list and finishes them on request.
 */
package com.elmetra.services.general.util

import android.app.Activity

/**
 * The activities created and not yet destroyed, oldest first.
 */
private val activityStack = mutableListOf<Activity>()

fun addActivity(activity: Activity) {
    activityStack.add(activity)
}

/**
 * Removes the activity from the stack and finishes it unless it is already finishing or destroyed.
 */
fun finishActivity(activity: Activity) {
    // Removing an activity that is not in the list does nothing. finish() is skipped when
    // finishing is already underway.
    activityStack.remove(activity)
    if (!activity.isFinishing && !activity.isDestroyed) {
        activity.finish()
    }
}
