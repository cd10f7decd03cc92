/*
 * Keeps a direction's Degrees, Localized and English forms, each as a String.
 */
package com.elmetra.services.general.bean

data class Direction(val Degrees: String, val Localized: String, val English: String)
