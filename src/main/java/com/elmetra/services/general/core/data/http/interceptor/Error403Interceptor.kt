/*
 * Stops a forbidden response in the chain, so the call ends with an exception that carries the
 * response instead of a 403 body.
 */
package com.elmetra.services.general.core.data.http.interceptor

import com.elmetra.services.general.bean.GeneralException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Turns a 403 response into a GeneralException, whose response headers (Date) doOn403Error reads.
 */
class Error403Interceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Every other status, including 401 and 404, is returned unchanged.
        if (response.code() == 403) {
            // The body is not read; closing it frees the connection, the headers stay readable.
            response.close()
            throw GeneralException(response)
        }
        return response
    }
}
