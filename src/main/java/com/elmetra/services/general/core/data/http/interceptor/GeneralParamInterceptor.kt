/*
 * Appends the flavor's language as a query parameter to every POST request sent through the
 * client.
 */
package com.elmetra.services.general.core.data.http.interceptor

import com.elmetra.services.general.core.productflavor.language
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the device's language to the portal and general requests, the POST calls (every AccuApi
 * call is a GET).
 */
class GeneralParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Non-POST requests pass through as they are. For a POST only the URL changes, and its
        // body and headers are kept.
        if (request.method() != "POST") return chain.proceed(request)
        val url = request.url().newBuilder().addQueryParameter("language", language).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
