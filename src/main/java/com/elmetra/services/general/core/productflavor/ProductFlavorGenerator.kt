package com.elmetra.services.general.core.productflavor

import java.io.File

/**
 * Generates every flavor first, then one file for a single flavor.
 */
fun main() {
    ProductFlavorGenerator.makeAllProductFlavors()
    ProductFlavorGenerator.makeAllFile(ProductFlavor.Toptech_RTK2831_2841_Public, "Dp.kt")
}

/**
 * Writes flavor definitions under target/productflavor/<flavor>/, never into src/. Run from the
 * project root.
 */
object ProductFlavorGenerator {
    private const val SOURCE_DIR = "src/main/java/com/elmetra/services/general"
    private const val OUTPUT_DIR = "target/productflavor"

    /**
     * For every flavor, values/strings.xml with the *_pro strings that ProductFlavor.kt reads.
     */
    fun makeAllProductFlavors() {
        ProductFlavor.values().forEach { flavor ->
            val strings = linkedMapOf(
                "product_id_pro" to flavor.productId.pro.toString(),
                "channel_id_pro" to flavor.channelId.pro.toString(),
                "brand_id_pro" to flavor.brandId.pro.toString(),
                "access_key_pro" to flavor.accessKey.pro,
                "access_secret_key_pro" to flavor.accessSecretKey.pro
            )
            val xml = strings.entries.joinToString(
                separator = "\n",
                prefix = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n",
                postfix = "\n</resources>\n"
            ) { "    <string name=\"${it.key}\" translatable=\"false\">${it.value}</string>" }
            write(flavor, "values/strings.xml", xml)
        }
    }

    /**
     * The source file named fileName (e.g. "Dp.kt") with its MODEL set to the flavor's name.
     */
    fun makeAllFile(flavor: ProductFlavor, fileName: String) {
        val source = File(SOURCE_DIR).walk().first { it.name == fileName }
        val text = source.readText()
            .replace(Regex("MODEL = \"[^\"]*\""), "MODEL = \"${flavor.name}\"")
        write(flavor, fileName, text)
    }

    private fun write(flavor: ProductFlavor, path: String, text: String) {
        val file = File("$OUTPUT_DIR/${flavor.name}/$path")
        file.parentFile.mkdirs()
        file.writeText(text)
        println("wrote $file")
    }
}
