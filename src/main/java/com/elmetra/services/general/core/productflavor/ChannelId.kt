/*
 * Holds an integer id for dev, acc and pro, and each defaults to 0 on its own, unlike BrandId.
 */
package com.elmetra.services.general.core.productflavor

data class ChannelId(
    val dev: Int = 0,
    val acc: Int = 0,
    val pro: Int = 0
)
