/*
 * Adds the product flavor's credentials to outgoing POST requests only. Requests with any other
 * method pass unchanged.
 */
package com.elmetra.services.general.core.data.http.interceptor

import com.elmetra.services.general.core.productflavor.accessKey
import com.elmetra.services.general.core.productflavor.accessSecretKey
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the flavor's access key and secret into the Authorization header of the portal and general
 * requests, the POST calls.
 */
class DpAuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method() != "POST") return chain.proceed(request)
        // header() replaces any Authorization value already set. The value is the key and the
        // secret joined by one colon.
        return chain.proceed(
            request.newBuilder().header("Authorization", "$accessKey:$accessSecretKey").build()
        )
    }
}
