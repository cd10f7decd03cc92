/*
 * Checks Timer's daily weather refresh. Timer is given an IWeather that only counts getWeather
 * calls, and Robolectric's paused main looper is advanced through simulated time. The first run
 * must come at exactly 24 hours and then every 24 hours, and cancelWeatherTimer must stop further
 * runs.
 */
package com.elmetra.services.general.core.data;

import android.os.Looper;

import com.elmetra.services.general.bean.GeneralLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /** The weather is fetched a day after the timer is set, then once a day, until cancelled. */
    @Test
    public void refetchesOnceADayUntilCancelled() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A one-element array lets the anonymous class change the count.
        int[] runs = {0};
        Timer timer = new Timer(new IWeather() {
            public void getWeather() { runs[0]++; }
            public void getLocation(String k, Function1<? super List<GeneralLocation>, Unit> n, Function1<? super Throwable, Unit> e) { }
        });
        timer.setWeatherTimer();
        // After 23 hours nothing has run; one more hour reaches the first run.
        main.idleFor(Duration.ofHours(23));
        assertEquals(0, runs[0]);
        main.idleFor(Duration.ofHours(1));
        assertEquals(1, runs[0]);
        // A further 24 hours brings exactly one more run.
        main.idleFor(Duration.ofHours(24));
        assertEquals(2, runs[0]);
        timer.cancelWeatherTimer();
        // Three days after cancelling, the count is still 2.
        main.idleFor(Duration.ofDays(3));
        assertEquals(2, runs[0]);
    }
}
