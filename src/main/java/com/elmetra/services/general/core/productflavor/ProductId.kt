/*
 * Per-environment product id numbers; the generator reads only pro.
 */
package com.elmetra.services.general.core.productflavor

data class ProductId(
    val dev: Int = 0,
    val acc: Int = 0,
    val pro: Int = 0
)
