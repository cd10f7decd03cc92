/*
 * Stores one reading as a string value, a unit string and an integer UnitType.
 */
package com.elmetra.services.general.bean

data class ValueDetail(
    val Value: String,
    val Unit: String,
    val UnitType: Int
)
