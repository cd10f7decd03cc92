/*
 * Reads an interface's hardware address as colon-separated uppercase hex, preferring eth0 over
 * wlan0, and exposes it raw, percent-encoded, and alongside the serial number property.
 */
package com.elmetra.services.general.util

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

private fun getMac(interfaceName: String): String {
    try {
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach {
            if (it.name.lowercase(Locale.getDefault()) == interfaceName) {
                // An interface with no hardware address stops the search and yields an empty
                // string.
                val bytes = it.hardwareAddress ?: return ""
                val sb = StringBuilder()
                for (b in bytes) {
                    // Each byte becomes two hex digits and a colon; the trailing colon is removed
                    // below.
                    sb.append(String.format("%02X:", b))
                }
                if (sb.isNotEmpty()) {
                    sb.deleteCharAt(sb.length - 1)
                }
                return sb.toString()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

@get:JvmName("mac")
val mac: String get() = getMac()
/**
 * Falls back to wlan0 whenever eth0 gives an empty string, including on lookup errors.
 */
fun getMac() =
    getMac(getMac("eth0").let { if (it.isNotEmpty()) "eth0" else "wlan0" })


@get:JvmName("encodedMac")
val encodedMac: String get() = getEncodedMac()
fun getEncodedMac() = getMac().replace(":", "%3A")



@get:JvmName("sn")
val sn: String get() = getSn()
fun getSn() = getSystemProp("ro.serialno", "")
