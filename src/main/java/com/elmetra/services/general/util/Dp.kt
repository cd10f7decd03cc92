/*
 * Builds the dp value from a system property whose key is a string resource, adding a country
 * suffix chosen by model, or else using the resource default.
 */
package com.elmetra.services.general.util

import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.R

private const val MODEL = "Tecon_MSD358_Whaletv"

@get:JvmName("dpValue")
val dpValue: String get() = getDpValue()
fun getDpValue(): String {
    val dpKey = GeneralApp.app.getString(R.string.dp_key)
    var dpValue = getSystemProp(dpKey, "")
    val defaultDpValue = GeneralApp.app.getString(R.string.dp_value_default)

    /**
     * 按机型追加国家后缀
     */
    val tvRomCountry = getSystemProp("ro.tv.default.country", "")
    val sysDpValueSuffix = getSystemProp("persist.sys.elmetra_country", "")
    val mtkCountry = getSystemProp("mtk.elmetra.country", "")
    // Only the first matching model branch applies; RTK and MTK insert an underscore, MSD appends
    // directly, and the default is used only when no suffix was added and the value is empty.
    if (MODEL.contains("Toptech_RTK") && tvRomCountry.isNotEmpty()) {
        dpValue = "${dpValue}_$tvRomCountry"
    }else if (MODEL.contains("Toptech_MSD") && sysDpValueSuffix.isNotEmpty()) {
        dpValue = "${dpValue}${sysDpValueSuffix}"
    }else if (MODEL.contains("Toptech_MTK") && mtkCountry.isNotEmpty()) {
        dpValue = "${dpValue}_${mtkCountry}"
    }else if(dpValue.isEmpty()){
        dpValue = defaultDpValue
    }

    return dpValue
}
