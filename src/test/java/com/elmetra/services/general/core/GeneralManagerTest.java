/*
 * Drives GeneralManager end to end against TestServer. It fetches weather by the caller's address,
 * by the stored city or by a given ip, and checks that the weather is formatted, stored in
 * SpDataSource and announced on both content URIs. It also searches cities by keyword, checks that
 * fresh cached data is skipped when useCache is true, and checks that failures reach onError
 * without writing an update time. Results arrive through Kotlin callbacks made with TestState.into
 * and are awaited with idleUntil, because the network work finishes off the main thread.
 */
package com.elmetra.services.general.core;

import android.net.Uri;

import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.GeneralLocation;
import com.elmetra.services.general.bean.GeneralWeather;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import static com.elmetra.services.general.TestServer.idleUntil;
import static com.elmetra.services.general.TestState.into;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralManagerTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Collects, in order, every URI notified on the app's resolver so far.
     */
    private static List<Uri> notified() {
        List<Uri> uris = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri n : shadowOf(GeneralApp.app.getContentResolver()).getNotifiedUris()) uris.add(n.uri);
        return uris;
    }

    /** Service list, then the weather by the caller's ip, by the stored city or by a given ip; formatted, stored, notified. */
    @Test
    public void fetchesFormatsStoresAndNotifiesWeather() throws Exception {
        TestServer.start();
        SpDataSource sp = TestState.clean();
        // With no stored city, the server locates the caller and answers Beijing.
        GeneralManager.INSTANCE.getWeather(false);
        assertTrue(idleUntil(() -> sp.getGeneralWeather() != null));
        GeneralWeather beijing = sp.getGeneralWeather();
        assertEquals("Beijing", beijing.getLocalizedName());
        // Forecast days are formatted as three-letter names.
        assertTrue(beijing.getForecasts().get(0).getDay().matches("[A-Z][a-z]{2}"));
        // A successful fetch writes both the service-list time and the weather time.
        assertTrue(sp.getGeneralServicesUpdateTime() > 0 && sp.getGeneralWeatherUpdateTime() > 0);
        assertTrue(notified().contains(Uri.parse("content://com.elmetra.services.general.provider/query")));
        assertTrue(notified().contains(Uri.parse("content://cn.elmetra.weather.observer/query")));

        // Storing a city and fetching directly replaces the stored weather with Madrid's.
        GeneralManager.INSTANCE.setGeneralLocation(TestState.city("1003", "Madrid"));
        GeneralManager.INSTANCE.getWeatherDirect(false);
        assertTrue(idleUntil(() -> "Madrid".equals(sp.getGeneralWeather().getLocalizedName())));

        GeneralManager.INSTANCE.setGeneralLocation(null);
        // With the city cleared, the overload that takes an ip both delivers London to onNext and
        // stores it.
        GeneralManager.INSTANCE.getWeather(false, "dp", "mac", "198.51.100.7", into(results), e -> null);
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("London", ((GeneralWeather) results.get(0)).getLocalizedName());
        assertEquals("London", sp.getGeneralWeather().getLocalizedName());
    }

    /** The service list, then the portal's cities for a keyword. */
    @Test
    public void searchesLocations() throws Exception {
        TestServer.start();
        TestState.clean();
        // The keyword matches exactly one city, with id 1003.
        GeneralManager.INSTANCE.getLocation(false, "mad", l -> { results.addAll(l); return null; }, e -> null);
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals(1, results.size());
        assertEquals("1003", ((GeneralLocation) results.get(0)).getCityId());
        // the overload for a given device searches the keyword too
        GeneralManager.INSTANCE.getLocation(false, "TV", "00:00:5e:00:53:01", "lond", l -> { results.addAll(l); return null; }, e -> null);
        assertTrue(idleUntil(() -> results.size() == 2));
        assertEquals("1004", ((GeneralLocation) results.get(1)).getCityId());
    }

    /** useCache: a fresh weather is skipped, a stale one fetched; a fresh service list calls on at once, a stale one is fetched. */
    @Test
    public void cacheSkipsWhatIsFresh() throws Exception {
        SpDataSource sp = TestState.clean();
        // With the weather URL and a fresh service-list time already set, no service-list fetch is
        // needed; the value kept lets the test detect a later service-list fetch that overwrites
        // it.
        sp.setGeneralWeatherUrl(TestServer.start().url() + "portal/general/weather");
        sp.setGeneralLocationUrl("kept");
        sp.setGeneralServicesUpdateTime(System.currentTimeMillis());
        sp.setGeneralWeatherUpdateTime(System.currentTimeMillis());
        List<Object> fresh = new ArrayList<>();
        // Fresh weather with useCache true calls neither callback, which the last assertion checks
        // through fresh staying empty.
        GeneralManager.INSTANCE.getWeather(true, "dp", "mac", into(fresh), into(fresh));
        sp.setGeneralWeatherUpdateTime(0L);
        // With the weather stale, the fetch runs and delivers to results, but the service list is
        // still fresh, so the location URL stays kept.
        GeneralManager.INSTANCE.getWeather(true, "dp", "mac", into(results), e -> null);
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("kept", sp.getGeneralLocationUrl());

        sp.setGeneralServicesUpdateTime(0L);
        // A stale service list is fetched and overwrites the location URL.
        GeneralManager.INSTANCE.getWeather(true);
        assertTrue(idleUntil(() -> !"kept".equals(sp.getGeneralLocationUrl())));
        // There is still only one result, because the overload without callbacks adds nothing to
        // results.
        assertEquals(1, results.size());
        assertTrue(fresh.isEmpty());
    }

    /** Errors reach onError, and a failed fetch writes no update time. */
    @Test
    public void errorsReachOnErrorAndKeepUpdateTime() throws Exception {
        TestServer.start();
        SpDataSource sp = TestState.clean();
        // The service list is fresh, so the manager goes straight to the weather URL.
        sp.setGeneralServicesUpdateTime(System.currentTimeMillis());
        // Port 1 on the loopback refuses the connection, so the request fails with
        // ConnectException.
        sp.setGeneralWeatherUrl("http://127.0.0.1:1/");
        // The same list collects both onNext and onError, so its first element is whatever
        // arrived.
        GeneralManager.INSTANCE.getWeather(true, "dp", "mac", into(results), into(results));
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertTrue(results.get(0) instanceof ConnectException);
        assertEquals(0L, sp.getGeneralWeatherUpdateTime());
        assertNull(sp.getGeneralWeather());
    }
}
