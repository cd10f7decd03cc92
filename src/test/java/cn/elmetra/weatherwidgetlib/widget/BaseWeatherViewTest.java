/*
 * Tests the weather widget views under Robolectric, against the StubServer started by TestServer.
 * Each test starts the server, clears stored state with TestState.clean and builds the views on a
 * real Activity. A view with no stored weather starts GeneralService with the query action. Once
 * the service fetches and notifies, every attached view binds the city and icon. Content observers
 * are counted to show that views register while attached and unregister on removal.
 * FailingProvider, registered under the query authority, makes reads fail, and fetchesAsked counts
 * the fetch intents the views send in response.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.GeneralService;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.core.GeneralManager;
import com.elmetra.services.general.core.data.sp.SpDataSource;
import com.elmetra.services.general.provider.DeprecatedGeneralProvider;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import cn.elmetra.weatherwidgetlib.R;
import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWeatherViewTest {
    /**
     * Stored state, cleared before each test; the short-forecast test writes weather into it
     * directly so that no fetch is needed.
     */
    private SpDataSource sp;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server must be running, and the Retrofit client pointed at it, before anything
        // touches GeneralManager, so this step comes first.
        TestServer.start();
        sp = TestState.clean();
        // setup() drives the Activity to resumed, so views placed in its content become attached
        // to a window.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void viewsAskTheServiceBindTheProviderReReadOnNotificationWhileAttachedAndStripsOpenWeekly() throws Exception {
        // The order matters: indexes 8 and 9 below are WeatherStripView and
        // WeatherStripNoneScorllView, whose weekly child is clicked.
        List<BaseWeatherView> views = List.of(new WeatherHorizontalView(host), new WeatherSquareView(host),
                new WeatherVerticalView(host), new WeatherRussiaView(host), new WeatherRectangle(host),
                new WeatherRectangleHQ(host), new WeatherIconView(host), new WeatherTinyView(host),
                new WeatherStripView(host), new WeatherStripNoneScorllView(host), new WeatherStripTinyView(host));
        LinearLayout screen = new LinearLayout(host);
        views.forEach(screen::addView);
        // The views attach only once the layout becomes the content view, and the observer count
        // checked at the end depends on that attachment.
        host.setContentView(screen);

        // No weather stored yet: the views ask the service for it; it fetches and notifies, and they bind it
        Intent fetch = shadowOf(GeneralApp.app).getNextStartedService();
        assertEquals(BaseWeatherView.ACTION_QUERY_WEATHER, fetch.getAction());
        assertEquals(GeneralService.class.getName(), fetch.getComponent().getClassName());
        // Robolectric only records started services, so the service is built by hand and given the
        // recorded intent to run the fetch.
        Robolectric.buildService(GeneralService.class, fetch).create().startCommand(0, 1);
        // idleUntil pumps the main looper so that results posted from io threads are delivered;
        // every view must show Beijing or the icon for type 1 before the time-out.
        assertTrue(TestServer.idleUntil(() -> views.stream().allMatch(v -> shows(v, "Beijing", 1))));

        GeneralManager.INSTANCE.setGeneralLocation(TestState.city("1004", "London"));
        // Storing a new city and fetching again sends a fresh notification; the still-attached
        // views re-read and must now show London or icon type 4.
        GeneralManager.INSTANCE.getWeatherDirect(false);
        assertTrue(TestServer.idleUntil(() -> views.stream().allMatch(v -> shows(v, "London", 4))));

        for (int strip : new int[]{8, 9}) {
            // Clearing first makes getNextStartedService return the click's intent rather than one
            // left from the fetch above.
            shadowOf(GeneralApp.app).clearStartedServices();
            ((ViewGroup) views.get(strip).findViewById(R.id.uv_weather)).getChildAt(0).performClick();
            Intent open = shadowOf(GeneralApp.app).getNextStartedService();
            assertEquals(BaseWeatherView.ACTION_JUMP_WEEKLY, open.getAction());
            assertEquals(GeneralService.class.getName(), open.getComponent().getClassName());
        }

        Uri observed = Uri.parse("content://cn.elmetra.weather.observer/query");
        // While attached, there is exactly one content observer per view on the observer URI.
        assertEquals(views.size(), shadowOf(host.getContentResolver()).getContentObservers(observed).size());
        // Removing the views detaches them, and each must unregister its observer, leaving zero.
        screen.removeAllViews();
        assertEquals(0, shadowOf(host.getContentResolver()).getContentObservers(observed).size());
    }

    /** Fewer forecast days than a view has slots bind without a failed read (which would ask the service); a read closes its cursor. */
    @Test
    public void aShortForecastBindsAndReadsCloseTheirCursor() throws Exception {
        // Only two forecast days are given, fewer than the views have slots, and Gson fills
        // nothing else.
        sp.setGeneralWeather(new Gson().fromJson("{\"localizedName\":\"Lima\",\"day\":\"Wed 16 Dec\","
                + "\"forecasts\":[{\"day\":\"Wed\"},{\"day\":\"Thu\"}]}", com.elmetra.services.general.bean.GeneralWeather.class));
        // After this clear, any intent found next can only come from the views built below.
        shadowOf(GeneralApp.app).clearStartedServices();
        List<BaseWeatherView> views = List.of(new WeatherHorizontalView(host), new WeatherVerticalView(host),
                new WeatherRectangle(host), new WeatherTinyView(host), new WeatherStripView(host), new WeatherStripTinyView(host));
        // No started service means every view's read at construction succeeded despite the short
        // list.
        assertEquals(null, shadowOf(GeneralApp.app).getNextStartedService());
        // Index 1 is the vertical view; it matches on the name Lima.
        assertTrue(shows(views.get(1), "Lima", 0));

        // The cursor holds the whole weather as JSON in a single forecasts column, built from what
        // was just stored.
        MatrixCursor cursor = new MatrixCursor(new String[]{"forecasts"});
        cursor.addRow(new Object[]{new Gson().toJson(sp.getGeneralWeather())});
        // Registering under the query authority replaces the provider the resolver uses; the
        // anonymous subclass overrides only query, to return the prepared cursor.
        ShadowContentResolver.registerProviderInternal("cn.elmetra.weather.query", new FailingProvider() {
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
        });
        views.get(0).doQuery();
        assertTrue(cursor.isClosed());
    }

    @Test
    public void failedQueriesAskTheServiceAtMostFourTimesUntilAReadSucceeds() throws Exception {
        // Weather must be stored first, so that the view's read at construction succeeds and does
        // not ask the service.
        GeneralManager.INSTANCE.getWeather(false);
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));
        WeatherIconView view = new WeatherIconView(host); // reads the weather
        shadowOf(GeneralApp.app).clearStartedServices();

        // From here every query throws, so each doQuery fails.
        ShadowContentResolver.registerProviderInternal("cn.elmetra.weather.query", new FailingProvider());
        // Six failed reads produce only four fetch requests, which is the cap.
        assertEquals(4, fetchesAsked(view, 6));
        // Restoring the app's provider lets the next read succeed, which resets the count.
        Robolectric.setupContentProvider(DeprecatedGeneralProvider.class); // the app's provider back
        view.doQuery();
        ShadowContentResolver.registerProviderInternal("cn.elmetra.weather.query", new FailingProvider());
        // After the success the cap applies afresh: six more failures again ask four times.
        assertEquals(4, fetchesAsked(view, 6));
    }

    /**
     * Runs the given number of reads, then drains every recorded service start and counts only
     * those with the query action. Draining consumes the intents, so the next call starts from
     * empty.
     */
    private static int fetchesAsked(BaseWeatherView view, int queries) {
        for (int i = 0; i < queries; i++) view.doQuery();
        int asked = 0;
        Intent intent;
        while ((intent = shadowOf(GeneralApp.app).getNextStartedService()) != null) {
            if (BaseWeatherView.ACTION_QUERY_WEATHER.equals(intent.getAction())) asked++;
        }
        return asked;
    }

    /** Whether the view shows the city's name or its weather icon (the icon and Russia views show no name). */
    private static boolean shows(View view, String city, int code) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(city)) return true;
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon must be
        // the one WeatherImgUtil.getIconByType returns for the same code.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && shadowOf(((ImageView) view)
                .getDrawable()).getCreatedFromResId() == WeatherImgUtil.getIconByType(code)) return true;
        // A leaf that matched neither test ends the search here; a group recurses depth-first and
        // matches if any child does.
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), city, code)) return true;
        }
        return false;
    }

    /** A weather provider whose query fails. */
    public static class FailingProvider extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Throwing instead of returning a cursor makes every read through this provider fail with
         * an exception.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { throw new IllegalStateException("down"); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
