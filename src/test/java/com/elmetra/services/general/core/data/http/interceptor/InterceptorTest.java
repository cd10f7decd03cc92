/*
 * Sends real requests through the app's Retrofit client to the server from TestServer and checks
 * what the interceptors add or change. A Spanish default locale shows the language reaching both
 * portal and AccuApi calls. The cookie jar is read from RetrofitManager's private static retrofit
 * field to check which host receives cookies, and a request with an old date shows a 403 turned
 * into GeneralException.
 */
package com.elmetra.services.general.core.data.http.interceptor;

import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.bean.GeneralException;
import com.elmetra.services.general.core.data.api.AccuApi;
import com.elmetra.services.general.core.data.api.DpApi;
import com.elmetra.services.general.core.data.api.GeneralApi;
import com.elmetra.services.general.core.data.http.RetrofitManager;
import com.elmetra.services.general.util.DateKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.*;

/** The interceptors, through the app's Retrofit client against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {
    /**
     * This is an absolute URL on an external host; the proxy settings from TestServer make the
     * server answer it.
     */
    private static final String AUTOCOMPLETE = "http://api.weathercn.com/locations/v1/cities/autocomplete";

    /** POSTs carry the Authorization header (else the portal answers 401) and the language; accu GETs the apikey and language. */
    @Test
    public void addAuthHeaderApikeyAndLanguage() throws Exception {
        String portal = TestServer.start().url() + "portal/";
        Locale saved = Locale.getDefault();
        // With es as the default locale the server answers with Spanish names; the finally block
        // restores the locale so later tests are unaffected.
        Locale.setDefault(new Locale("es"));
        try {
            // An error code of 0 means the portal accepted the POST with its Authorization header.
            assertEquals(0, RetrofitManager.INSTANCE.getApi(DpApi.class)
                    .getServices("b", "d", "m", "s", "", "ES", "es", "").blockingFirst().getError());
            assertEquals("Pekín", RetrofitManager.INSTANCE.getApi(GeneralApi.class)
                    .getGeneralLocation(portal + "general/location", "bei", DateKt.getUtc()).blockingFirst().getDatas().get(0).getCityName());
            assertEquals("Pekín", RetrofitManager.INSTANCE.getApi(AccuApi.class)
                    .autocomplete(AUTOCOMPLETE, "bei", DateKt.getUtc()).blockingFirst().get(0).getLocalizedName());
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** The app's client gives the identity cookies to the portal's host only. */
    @Test
    public void identityCookiesGoToThePortalOnly() throws Exception {
        HttpUrl portal = HttpUrl.get(TestServer.start().url() + "portal/");
        // Reflection reaches the private static client; if that field is renamed, this call
        // throws.
        Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitManager.class, "retrofit");
        CookieJar jar = ((OkHttpClient) retrofit.callFactory()).cookieJar();
        // The comparison is on an ordered list, so the cookies must come in this exact order.
        assertEquals(List.of("brandid", "productid", "profileid", "mac"),
                jar.loadForRequest(portal.resolve("service/list")).stream().map(Cookie::name).collect(Collectors.toList()));
        // A request to another host gets no cookies at all.
        assertEquals(List.of(), jar.loadForRequest(HttpUrl.get(AUTOCOMPLETE)));
    }

    /** A 403 (a request date the server finds stale) becomes a GeneralException carrying the server's Date header. */
    @Test
    public void error403BecomesGeneralException() throws Exception {
        TestServer.start();
        try {
            // The server rejects this request date with a 403.
            RetrofitManager.INSTANCE.getApi(AccuApi.class).autocomplete(AUTOCOMPLETE, "bei", "20000101000").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // The cause is cast, so the test fails with ClassCastException if the 403 was not
            // converted to GeneralException.
            assertNotNull(((GeneralException) e.getCause()).getResponse().header("Date"));
        }
    }
}
