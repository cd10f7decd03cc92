/*
 * Treats a Domain-Name request header as an internal routing marker that never reaches the server.
 * The header also decides whether the API credentials are added.
 */
package com.elmetra.services.general.core.data.http.interceptor

import com.elmetra.services.general.core.productflavor.accessKey
import com.elmetra.services.general.core.productflavor.language
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the AccuWeather API's apikey and language to requests marked "Domain-Name: accu", and drops
 * the Domain-Name marker from every request that has one.
 */
class AccuParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without the marker passes through untouched.
        val domainName = request.header("Domain-Name") ?: return chain.proceed(request)
        val builder = request.newBuilder().removeHeader("Domain-Name")
        // Any other marker value is only removed and the URL stays as it was. For accu, a URL
        // ending in ?q=x gains apikey and language after q.
        if (domainName == "accu") {
            builder.url(
                request.url().newBuilder()
                    .addQueryParameter("apikey", accessKey)
                    .addQueryParameter("language", language)
                    .build()
            )
        }
        return chain.proceed(builder.build())
    }
}
