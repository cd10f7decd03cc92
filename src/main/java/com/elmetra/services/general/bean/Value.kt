/*
 * Bundles four ValueDetail readings: minimum, maximum, metric and imperial.
 */
package com.elmetra.services.general.bean

data class Value(
    val Minimum: ValueDetail,
    val Maximum: ValueDetail,
    val Metric: ValueDetail,
    val Imperial: ValueDetail
)
