/*
 * Reads the display size in pixels and the density in dots per inch from the context's resources.
 */
package com.elmetra.services.general.util

import android.content.Context

fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels

fun getDpi(context: Context) = context.resources.displayMetrics.densityDpi
