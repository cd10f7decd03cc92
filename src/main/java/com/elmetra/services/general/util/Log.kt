/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the tag GeneralServices.
 */
package com.elmetra.services.general.util

import android.util.Log

private const val TAG = "GeneralServices"

fun logD(msg: String) = logD(TAG, msg)

fun logD(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun logE(msg: String) = logE(TAG, msg)

fun logE(tag: String, msg: String) {
    Log.e(tag, msg)
}
