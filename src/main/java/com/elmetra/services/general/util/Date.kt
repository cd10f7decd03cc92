/*
 * Builds a compact UTC timestamp string by shifting local time back by the zone and daylight
 * offsets.
 */
package com.elmetra.services.general.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val FORMAT = "yyyyMMddHHmm"

@get:JvmName("UTC")
val UTC: String get() = getUTC()
val utc: String get() = getUTC()

fun getUTC(): String {
    val calendar = Calendar.getInstance(Locale.getDefault())

    // 减去时区偏移量和夏令时差值（毫秒）
    calendar.add(Calendar.MILLISECOND, -(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]))
    var time = SimpleDateFormat(FORMAT, Locale.US).format(calendar.time)

    //去掉最后一位
    time = time.substring(0,time.length -1)
    // Eleven digits remain, so the value only changes every ten minutes.
    return time
}
