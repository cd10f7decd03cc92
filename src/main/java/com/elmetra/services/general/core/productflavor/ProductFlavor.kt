/*
 * Exposes this build's ids, keys and settings as top-level properties recomputed on every read.
 * Each id and key getter branches on the fixed literal "release", so it always reads the matching
 * *_pro string resource through GeneralApp.app, which must exist before first access. language
 * follows the build flavor name and the current default Locale. The ProductFlavor enum lists
 * flavors whose values the generator writes into those resources.
 */
package com.elmetra.services.general.core.productflavor

import com.elmetra.services.general.BuildConfig
import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.R
import java.util.Locale

/**
 * Compares two fixed literals, so always false.
 */
public val isDebug: Boolean
    get() = "release" == "debug"
/**
 * Needed because the property's getter already compiles to isDebug() on the JVM.
 */
@JvmName("isDebugBuild")
fun isDebug() = isDebug
public val productId: String
    get() = when ("release") {
        "release" -> GeneralApp.app.getString(R.string.product_id_pro)
        else -> ""
    }
public val channelId: String
    get() = when ("release") {
        "release" -> GeneralApp.app.getString(R.string.channel_id_pro)
        else -> ""
    }
public val brandId: String
    get() = when ("release") {
        "release" -> GeneralApp.app.getString(R.string.brand_id_pro)
        else -> ""
    }
public val accessKey: String
    get() = when ("release") {
        "release" -> GeneralApp.app.getString(R.string.access_key_pro)
        else -> ""
    }

public val accessSecretKey: String
    get() = when ("release") {
        "release" -> GeneralApp.app.getString(R.string.access_secret_key_pro)
        else -> ""
    }

public val serverType: String
    get() = when ("release") {
        "release" -> "prod"
        else -> ""
    }

/**
 * Without SVT in the flavor name: "en"; with it: "en-US".
 */
public val language: String
    get() = if (!BuildConfig.FLAVOR.contains("SVT")) {
        Locale.getDefault().language
    } else {
        "${Locale.getDefault().language}-${Locale.getDefault().country}"
    }

/**
 * The flavors, each with its ids and keys; values not known here stay at the data classes'
 * defaults. ProductFlavorGenerator writes them out as the string resources read above.
 */
enum class ProductFlavor(
    val productId: ProductId = ProductId(),
    val channelId: ChannelId = ChannelId(),
    val brandId: BrandId = BrandId(),
    val accessKey: AccessKey = AccessKey(),
    val accessSecretKey: AccessSecretKey = AccessSecretKey()
) {
    Lango_Hisi350_Whale_Taiwan,
    SVT_MSD648_Contex,
    HQ_RTK2851_Orion,
    Toptech_RTK2831_2841_Public,
    Tecon_MSD358_Whaletv
}
