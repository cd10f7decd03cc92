/*
 * Sends system broadcasts to the app and checks what its receivers do. Boot completion must start
 * GeneralService and notify both weather observer URIs. Network and locale broadcasts, received
 * while a created GeneralService is running, must fetch weather even when cached timestamps are
 * fresh, and only the first network broadcast may check for an update. Log lines and the
 * preferences show the results.
 */
package com.elmetra.services.general.receiver;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.GeneralService;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.elmetra.services.general.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /** BOOT_COMPLETED (the manifest's receiver) starts GeneralService and notifies both weather URIs. */
    @Test
    public void bootStartsServiceAndNotifiesWeather() throws Exception {
        TestServer.start();
        GeneralApp.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so nothing has happened until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GeneralService.class.getName(), shadowOf(GeneralApp.app).getNextStartedService().getComponent().getClassName());
        List<Uri> uris = new ArrayList<>();
        // Every notified URI is collected, so the order of the two notifications does not matter.
        for (ShadowContentResolver.NotifiedUri n : shadowOf(GeneralApp.app.getContentResolver()).getNotifiedUris()) uris.add(n.uri);
        assertTrue(uris.contains(Uri.parse("content://com.elmetra.services.general.provider/query")));
        assertTrue(uris.contains(Uri.parse("content://cn.elmetra.weather.observer/query")));
    }

    /** With a network the first broadcast only checks for an update; each fetches the weather past a fresh cache, as a locale change does. */
    @Test
    public void networkAndLocaleChangesFetchUncached() throws Exception {
        TestServer.start();
        SpDataSource sp = TestState.clean();
        // Both update times are set to now, so a cache check alone would skip any fetch; a fetch
        // therefore shows that the broadcast bypasses the cache.
        sp.setGeneralServicesUpdateTime(System.currentTimeMillis());
        sp.setGeneralWeatherUpdateTime(System.currentTimeMillis());
        // The created service is what receives the network and locale broadcasts here; destroy at
        // the end stops it.
        ServiceController<GeneralService> service = Robolectric.buildService(GeneralService.class).create();
        for (String action : new String[]{ConnectivityManager.CONNECTIVITY_ACTION, ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_LOCALE_CHANGED}) {
            // Clearing the weather before each broadcast makes the wait below see only that
            // broadcast's fetch.
            sp.setGeneralWeather(null);
            GeneralApp.app.sendBroadcast(new Intent(action));
            assertTrue(action, idleUntil(() -> sp.getGeneralWeather() != null));
        }
        // Exactly one "checkClientUpdate..." log line over the three broadcasts: the second
        // network broadcast and the locale change do not check again.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("checkClientUpdate...")).count());
        service.destroy();
    }
}
