/*
 * Pairs a name string with a value string as a data class.
 */
package com.elmetra.services.general.bean

data class Property(val name: String, val value: String)
