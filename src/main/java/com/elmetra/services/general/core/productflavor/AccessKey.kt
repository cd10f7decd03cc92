/*
 * Holds a key for dev, acc and pro, and acc and pro default to dev.
 */
package com.elmetra.services.general.core.productflavor

data class AccessKey(
    val dev: String = "",
    val acc: String = dev,
    val pro: String = dev
)
