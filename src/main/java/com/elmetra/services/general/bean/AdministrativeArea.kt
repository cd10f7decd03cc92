/*
 * One administrative area record, with localized and English names and types, and its country's
 * ID.
 */
package com.elmetra.services.general.bean

import java.io.Serializable

data class AdministrativeArea(
    val ID: String,
    val LocalizedName: String,
    val EnglishName: String,
    val Level: String,
    val LocalizedType: String,
    val EnglishType: String,
    val CountryID: String
) : Serializable
