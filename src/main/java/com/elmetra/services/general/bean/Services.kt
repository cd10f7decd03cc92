/*
 * Groups a tag with lists of urls and properties; tag is a plain String, not a ServiceTag.
 */
package com.elmetra.services.general.bean

data class Services(
    val tag: String,
    val urls: List<String>,
    val properties: List<Property>
)
