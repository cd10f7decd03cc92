package com.elmetra.services.general.core.data.http

import com.elmetra.services.general.core.productflavor.brandId
import com.elmetra.services.general.core.productflavor.productId
import com.elmetra.services.general.util.dpValue
import com.elmetra.services.general.util.encodedMac
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * @description 接口参数cookie
 */
class GeneralCookieJar(private val portalHost: String) : CookieJar {
    /**
     * Server cookies are discarded; nothing is kept between requests.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {

    }

    /**
     * Every request to the portal's host gets the same four identity cookies, rebuilt on each call
     * and scoped host-only to it; requests to other hosts get none.
     */
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        if (url.host() != portalHost) return mutableListOf()
        return mutableListOf(
            Cookie.Builder().hostOnlyDomain(url.host()).name("brandid").value(brandId)
                .build(),
            Cookie.Builder().hostOnlyDomain(url.host()).name("productid")
                .value(productId).build(),
            Cookie.Builder().hostOnlyDomain(url.host()).name("profileid").value(dpValue).build(),
            Cookie.Builder().hostOnlyDomain(url.host()).name("mac").value(encodedMac).build()
        )
    }
}
