/*
 * Runs GeneralService under Robolectric and checks what it sets up and how it answers start
 * intents. onCreate must register the network and locale receivers and schedule a fetch one day
 * ahead, which is seen by advancing the main looper. Each open action must start its activity with
 * FLAG_ACTIVITY_NEW_TASK, and the query action must fetch weather into SpDataSource. Every test
 * starts TestServer and clears stored state first, because the fetch goes over HTTP to that
 * server.
 */
package com.elmetra.services.general;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elmetra.services.general.core.data.sp.SpDataSource;
import com.elmetra.services.general.receiver.LocaleReceiver;
import com.elmetra.services.general.receiver.NetworkReceiver;
import com.elmetra.services.general.ui.SearchActivity;
import com.elmetra.services.general.ui.SearchWhaleActivity;
import com.elmetra.services.general.ui.WeeklyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication.Wrapper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralServiceTest {
    private SpDataSource sp;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        sp = TestState.clean();
    }

    @Test
    public void onCreateRegistersTheReceiversAndSetsTheDailyTimer() throws Exception {
        Robolectric.buildService(GeneralService.class).create();

        assertTrue(registered(NetworkReceiver.class, ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(registered(LocaleReceiver.class, Intent.ACTION_LOCALE_CHANGED));
        // Idling now runs only the tasks already due, so finding no weather shows that nothing was
        // fetched at creation.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sp.getGeneralWeather());
        // Advancing a full day fires the daily timer, which fetches from the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));
    }

    @Test
    public void itsActionsOpenTheScreensOrFetchTheWeather() throws Exception {
        assertOpens("cn.elmetra.general.services.OPEN_SEARCH", SearchActivity.class);
        assertOpens("cn.elmetra.general.services.OPEN_SEARCH_WHALE", SearchWhaleActivity.class);
        assertOpens("cn.elmetra.general.services.OPEN_WEEKLY", WeeklyActivity.class);

        start("cn.elmetra.general.services.QUERY_WREATHER");
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));
    }

    /**
     * A receiver must match both by class and by an action in its filter, so the wrong receiver on
     * the right action does not pass.
     */
    private static boolean registered(Class<?> receiver, String action) {
        for (Wrapper w : shadowOf(GeneralApp.app).getRegisteredReceivers()) {
            if (receiver.isInstance(w.getBroadcastReceiver()) && w.getIntentFilter().hasAction(action)) return true;
        }
        return false;
    }

    private static void start(String action) {
        // A new service instance is built for each action, and the intent is delivered through
        // onStartCommand.
        Robolectric.buildService(GeneralService.class, new Intent(action)).create().startCommand(0, 1);
    }

    private static void assertOpens(String action, Class<?> activity) {
        start(action);
        // Each call consumes one recorded activity start, so successive assertOpens calls see
        // their own intents.
        Intent intent = shadowOf(GeneralApp.app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // The activity is started from a service rather than an activity context, which Android
        // allows only with the NEW_TASK flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
