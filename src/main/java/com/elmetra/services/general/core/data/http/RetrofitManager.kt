/*
 * Holds one shared Retrofit and a cache of the API proxies made from it. Because retrofit is
 * lateinit, init must run before getApi. init builds an OkHttp client with the portal cookie jar
 * and four interceptors, then a Retrofit using Gson and RxJava 2 adapters.
 */
package com.elmetra.services.general.core.data.http

import android.content.Context
import com.elmetra.services.general.core.data.http.interceptor.AccuParamInterceptor
import com.elmetra.services.general.core.data.http.interceptor.DpAuthHeaderInterceptor
import com.elmetra.services.general.core.data.http.interceptor.Error403Interceptor
import com.elmetra.services.general.core.data.http.interceptor.GeneralParamInterceptor
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * @description get retrofit instance
 */
object RetrofitManager {
    private const val DEFAULT_TIMEOUT = 15L//缺省超时时间
    /**
     * Keyed by the interface's fully qualified name, so each API interface gets at most one proxy.
     */
    private val serviceMap = hashMapOf<String, Any>()
    private lateinit var retrofit: Retrofit

    fun init(context: Context) {
        init(context, true, "https://portal.example/direct/")
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed baseUrl, and the cookie jar only
     * serves that URL's host.
     */
    fun init(context: Context, logDebug: Boolean, baseUrl: String) {
        // Application interceptors run in the order added. Logging is a network interceptor, so it
        // sees the request after cookies and those interceptors have changed it.
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cookieJar(GeneralCookieJar(HttpUrl.get(baseUrl).host()))
            .addInterceptor(AccuParamInterceptor())
            .addInterceptor(GeneralParamInterceptor())
            .addInterceptor(DpAuthHeaderInterceptor())
            .addInterceptor(Error403Interceptor())
            .addNetworkInterceptor(HttpLoggingInterceptor().apply {
                level = if (logDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build())
            .build()
    }

    /**
     * get api instance
     */
    fun <S> getApi(serviceClass: Class<S>): S {
        return if (serviceMap.containsKey(serviceClass.name)) {
            serviceMap[serviceClass.name]
        } else {
            // On first use the proxy is created and stored. The cast to S is unchecked and relies
            // on the key being this class's name.
            retrofit.create(serviceClass).also { serviceMap[serviceClass.name] = it as Any }
        } as S
    }
}
