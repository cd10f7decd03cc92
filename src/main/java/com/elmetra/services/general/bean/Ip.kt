/*
 * Wraps a single string field named query; equality compares only it.
 */
package com.elmetra.services.general.bean

data class Ip(
    val query: String
)
