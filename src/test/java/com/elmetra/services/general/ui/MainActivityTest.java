/*
 * Checks that the application has set up its libraries, then clicks each button of MainActivity
 * and watches its effect. Network buttons are judged by what they store in the preferences, using
 * the TestServer. Navigation buttons are judged by the next started service or activity. The
 * update button is checked with UpdateManagerTest's download-then-delete helper.
 */
package com.elmetra.services.general.ui;

import android.app.Activity;
import android.content.Intent;

import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.GeneralService;
import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.core.data.http.RetrofitManager;
import com.elmetra.services.general.core.data.sp.SpDataSource;
import com.elmetra.services.general.core.update.UpdateManagerTest;
import com.elmetra.services.general.util.CrashHandler;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appInitialisesAndEachButtonDoesItsCall() throws Exception {
        GeneralApp app = GeneralApp.app;
        assertSame(RuntimeEnvironment.getApplication(), app);
        // The Retrofit instance is a private field, read by reflection to check the base URL it
        // was built with.
        Retrofit retrofit = ReflectionHelpers.getField(RetrofitManager.INSTANCE, "retrofit");
        assertEquals("https://portal.example/direct/", retrofit.baseUrl().toString());
        assertSame(app, OkGo.getContext());
        assertSame(app, FileDownloadHelper.getAppContext());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // CrashHandler handles uncaught exceptions, or Bugly does first (when it starts in this process) and hands on to it
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Either CrashHandler is the default handler itself, or the installed handler holds it in
        // one of its own class's declared fields; fields of superclasses are not searched.
        assertTrue(handler == CrashHandler.INSTANCE || Arrays.stream(handler.getClass().getDeclaredFields())
                .anyMatch(f -> ReflectionHelpers.getField(handler, f.getName()) == CrashHandler.INSTANCE));

        TestServer.start();
        SpDataSource sp = TestState.clean();
        // setup runs the activity through create, start and resume, so its buttons have their
        // listeners before any click.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(main, R.id.btn_general_location); // its results go nowhere: the service list it fetched is stored
        // The location button's results go nowhere visible, so a non-empty stored location URL is
        // the sign that its service list was fetched.
        assertTrue(TestServer.idleUntil(() -> !sp.getGeneralLocationUrl().isEmpty()));
        click(main, R.id.btn_general_weather);
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));
        // Cleared so that the wait below only passes on a fetch made by the test API button.
        sp.setGeneralWeather(null);
        click(main, R.id.btn_test_api);
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));

        // Clearing the started services ensures that the next started service comes from this
        // click and not from earlier setup.
        shadowOf(app).clearStartedServices();
        click(main, R.id.btn_service);
        assertEquals(GeneralService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(main, R.id.btn_open_search);
        assertStarted(SearchActivity.class);
        click(main, R.id.btn_open_weekly);
        assertStarted(WeeklyActivity.class);
        click(main, R.id.btn_open_whale_search);
        assertStarted(SearchWhaleActivity.class);

        // The update button must drive the same download-then-delete flow as the direct update
        // check.
        UpdateManagerTest.assertDownloadedThenDeleted(() -> click(main, R.id.btn_update));
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener synchronously; any asynchronous work it starts
        // still needs idling.
        activity.findViewById(id).performClick();
    }

    private static void assertStarted(Class<?> cls) {
        // getNextStartedActivity takes the oldest unread start, so each click must be checked
        // before the next one.
        Intent intent = shadowOf(GeneralApp.app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }
}
