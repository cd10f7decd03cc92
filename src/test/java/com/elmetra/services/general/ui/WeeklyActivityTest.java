/*
 * Checks the weekly screen in Robolectric against weather stored in SpDataSource. The screen must
 * show the location name, the current temperature with a degree sign, the weather text, and the
 * forecasts without the first entry, at most seven of them. It must follow a change of location
 * once new weather is fetched, and open SearchActivity from the search icon. When the stored
 * weather later becomes unreadable, it must keep what it last showed. The helpers read a
 * TextView's text and the items of the WeeklyAdapter behind the horizontal grid.
 */
package com.elmetra.services.general.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.GeneralForecast;
import com.elmetra.services.general.bean.GeneralWeather;
import com.elmetra.services.general.core.GeneralManager;
import com.elmetra.services.general.core.data.GeneralNotifier;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeeklyActivityTest {

    @Test
    public void showsTheStoredWeatherReReadsItWhenNotifiedAndOpensSearch() throws Exception {
        TestServer.start();
        // The location is stored before getWeather(false), so the fetch asks the stub server for
        // city 1003. The test waits for the stored weather and not for a screen, because the
        // activity is only built afterwards.
        SpDataSource sp = TestState.clean();
        sp.setGeneralLocation(TestState.city("1003", "Madrid"));
        GeneralManager.INSTANCE.getWeather(false);
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));

        Activity weekly = Robolectric.buildActivity(WeeklyActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> text(weekly, R.id.tv_local_name).equals("Madrid")));
        GeneralWeather madrid = sp.getGeneralWeather();
        assertEquals(madrid.getCurrentTemperature() + "°", text(weekly, R.id.tv_temperature));
        assertEquals(madrid.getWeatherText(), text(weekly, R.id.tv_temperature_name));
        // subList(1, 8) holds entries 1 through 7: the first forecast is skipped and no more than
        // seven follow.
        assertEquals(madrid.getForecasts().subList(1, 8), days(weekly));

        // The screen is already open, so the new name can only come from it reacting to the
        // location change and the direct fetch, not from a fresh start.
        GeneralManager.INSTANCE.setGeneralLocation(TestState.city("1004", "London"));
        GeneralManager.INSTANCE.getWeatherDirect(false);
        assertTrue(TestServer.idleUntil(() -> text(weekly, R.id.tv_local_name).equals("London")));
        assertEquals(sp.getGeneralWeather().getForecasts().subList(1, 8), days(weekly));

        // The intent from the click is read from the shadow activity, so the search screen is
        // never actually started.
        weekly.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(weekly).getNextStartedActivity().getComponent().getClassName());
    }

    /** A weather of fewer than eight days shows the days it has; an unreadable one (the provider gives no row) is skipped. */
    @Test
    public void aShortOrUnreadableStoredWeatherIsShownAsFarAsItGoes() throws Exception {
        SpDataSource sp = TestState.clean();
        // Three forecasts are given, so the screen shows two (subList(1, 3)). Fields missing from
        // the JSON keep Gson's defaults.
        sp.setGeneralWeather(new Gson().fromJson("{\"localizedName\":\"Lima\",\"forecasts\":[{\"day\":\"Wed\"},{\"day\":\"Thu\"},{\"day\":\"Fri\"}]}",
                GeneralWeather.class));
        Activity weekly = Robolectric.buildActivity(WeeklyActivity.class).setup().get();
        // Idling the main looper runs the work posted while the screen was created before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lima", text(weekly, R.id.tv_local_name));
        assertEquals(sp.getGeneralWeather().getForecasts().subList(1, 3), days(weekly));

        // An unterminated JSON object is written straight into the app's preferences, so the
        // stored weather can no longer be parsed. After the change notice, the screen must still
        // show Lima.
        weekly.getSharedPreferences(weekly.getPackageName(), Context.MODE_PRIVATE).edit().putString("generalWeather", "{").commit();
        new GeneralNotifier().notifyWeatherChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lima", text(weekly, R.id.tv_local_name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<GeneralForecast> days(Activity activity) {
        WeeklyActivity.WeeklyAdapter adapter = (WeeklyActivity.WeeklyAdapter)
                ((RecyclerView) activity.findViewById(R.id.horizontal_grid_view)).getAdapter();
        List<GeneralForecast> days = new ArrayList<>();
        // Copies the adapter's items in position order, so assertEquals can compare them element
        // by element with a forecast sublist.
        for (int i = 0; i < adapter.getItemCount(); i++) days.add(adapter.getItem(i));
        return days;
    }
}
