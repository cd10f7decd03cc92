/*
 * Service-fetch contract that reports through callbacks: onNext signals success without carrying
 * data, and onError passes the failure.
 */
package com.elmetra.services.general.core.data.repo

interface IDpRepository {
    fun getServices(brandId: String, deviceType: String, mac: String, onNext: () -> Unit, onError: (Throwable) -> Unit)

    fun getServices(deviceType: String, mac: String, onNext: () -> Unit, onError: (Throwable) -> Unit)

    fun getServices(onNext: () -> Unit, onError: (Throwable) -> Unit)
}
