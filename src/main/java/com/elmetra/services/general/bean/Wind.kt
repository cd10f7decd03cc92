/*
 * Pairs a Direction with a Speed held as a four-part Value.
 */
package com.elmetra.services.general.bean

data class Wind(
    val Direction: Direction,
    val Speed: Value
)
