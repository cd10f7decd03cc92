/*
 * Holds an integer id for dev, acc and pro, and acc and pro default to dev.
 */
package com.elmetra.services.general.core.productflavor

data class BrandId(
    val dev: Int = 0,
    val acc: Int = dev,
    val pro: Int = dev
)
