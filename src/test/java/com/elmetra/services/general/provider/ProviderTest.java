/*
 * Stores a weather through the preferences and queries it through the ContentResolver at two
 * provider authorities, one from resources and one literal. Each answer must be a single row whose
 * "forecasts" column holds the weather as JSON. Parsing that column back with Gson checks that the
 * name and maximum come through unchanged.
 */
package com.elmetra.services.general.provider;

import android.database.Cursor;
import android.net.Uri;

import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.R;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.GeneralWeather;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /** Both providers of the manifest answer one row whose column "forecasts" is the stored weather as JSON. */
    @Test
    public void bothProvidersAnswerTheStoredWeather() {
        TestState.clean().setGeneralWeather(new Gson().fromJson("{\"localizedName\":\"Madrid\",\"max\":\"20\"}", GeneralWeather.class));
        for (String authority : new String[]{GeneralApp.app.getString(R.string.package_general_authority), "cn.elmetra.weather.query"}) {
            // try-with-resources closes each cursor before the next authority is queried; the null
            // projection, selection and sort order leave the provider's default answer.
            try (Cursor cursor = GeneralApp.app.getContentResolver().query(Uri.parse("content://" + authority + "/query"), null, null, null, null)) {
                assertEquals(1, cursor.getCount());
                assertTrue(cursor.moveToFirst());
                // getColumnIndexOrThrow fails at once if the column is missing instead of
                // returning -1.
                GeneralWeather weather = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("forecasts")), GeneralWeather.class);
                assertEquals("Madrid", weather.getLocalizedName());
                assertEquals("20", weather.getMax());
            }
        }
    }
}
