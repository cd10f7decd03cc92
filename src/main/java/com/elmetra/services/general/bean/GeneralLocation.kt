package com.elmetra.services.general.bean

import java.io.Serializable

/**
 * City information of the request, longitude and latitude information
 */
data class GeneralLocation(
    val cityId: String = "",
    val cityName: String = "",
    val parentCityId: String = "",
    val parentCityName: String = "",
    val areaId: String = "",
    val areaName: String = "",
    val countryId: String = "",
    val countryName: String = "",
    val latitude: String = "",
    val longitude: String = ""
) : Serializable
