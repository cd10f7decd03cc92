/*
 * Looks up a system property through reflection on the hidden SystemProperties class.
 */
package com.elmetra.services.general.util

/**
 * Reads android.os.SystemProperties, a hidden API, by reflection; gives defaultValue when it
 * cannot be read.
 */
fun getSystemProp(key: String, defaultValue: String): String = try {
    Class.forName("android.os.SystemProperties")
        .getMethod("get", String::class.java, String::class.java)
        .invoke(null, key, defaultValue) as String
} catch (e: Exception) {
    // Any failure, such as the class not existing on a plain JVM, is logged and yields
    // defaultValue.
    logE("getSystemProp... $key: ${e.message}")
    defaultValue
}
