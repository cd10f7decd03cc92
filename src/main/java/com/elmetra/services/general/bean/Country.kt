/*
 * Pairs a country ID with its localized name, and is serializable.
 */
package com.elmetra.services.general.bean

import java.io.Serializable

data class Country(
    val ID: String,
    val LocalizedName: String
) : Serializable
