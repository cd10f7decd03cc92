/*
 * Declares expiry checks for cached weather, location and services data.
 */
package com.elmetra.services.general.core.data

interface ICache {
    fun isWeatherCacheExpired(): Boolean
    fun isLocationCacheExpired(): Boolean
    fun isServicesCacheExpired(): Boolean
}
