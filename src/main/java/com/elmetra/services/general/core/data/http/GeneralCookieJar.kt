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
class GeneralCookieJar : CookieJar {
    /**
     * Server cookies are discarded; nothing is kept between requests.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {

    }

    /**
     * Every request gets the same four identity cookies, rebuilt on each call and scoped host-only
     * to the request's host.
     */
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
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
