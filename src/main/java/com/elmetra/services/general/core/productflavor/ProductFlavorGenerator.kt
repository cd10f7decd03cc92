package com.elmetra.services.general.core.productflavor

/**
 * Generates every flavor first, then one file for a single flavor.
 */
fun main() {
    ProductFlavorGenerator.makeAllProductFlavors()
    ProductFlavorGenerator.makeAllFile(ProductFlavor.Toptech_RTK2831_2841_Public, "Dp.kt")
}
