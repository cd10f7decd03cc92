/*
 * Stores and reads String and Long values in a SharedPreferences file named after the package.
 */
package com.elmetra.services.general.util

import android.content.Context
import android.content.SharedPreferences

private fun Context.sp(): SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)

/**
 * Reads a String or Long value of the app's SharedPreferences; the default's type picks which.
 */
fun Context.get(key: String, default: Any): Any = when (default) {
    is Long -> sp().getLong(key, default)
    is String -> sp().getString(key, default) ?: default
    else -> throw IllegalArgumentException("Unsupported type: ${default.javaClass}")
}

/**
 * An Int such as 5 is neither Long nor String and throws, so pass 5L. apply() writes to disk
 * asynchronously.
 */
fun Context.put(key: String, value: Any) {
    val editor = sp().edit()
    when (value) {
        is Long -> editor.putLong(key, value)
        is String -> editor.putString(key, value)
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass}")
    }
    editor.apply()
}
