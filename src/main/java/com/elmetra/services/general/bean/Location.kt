/*
 * Describes a place identified by a required Key; every other field defaults to empty or null, and
 * only LocalizedName can be reassigned.
 */
package com.elmetra.services.general.bean

import java.io.Serializable

data class Location(
    val Key: String,
    var LocalizedName: String = "",
    val EnglishName: String = "",
    val Country: Country? = null,
    val AdministrativeArea: AdministrativeArea? = null,
    val GeoPosition: GeoPosition? = null
) : Serializable
