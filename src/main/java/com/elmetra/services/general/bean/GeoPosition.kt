/*
 * Holds latitude and longitude as strings and is Java Serializable.
 */
package com.elmetra.services.general.bean

import java.io.Serializable

data class GeoPosition(
    val Latitude: String,
    val Longitude: String
) : Serializable
