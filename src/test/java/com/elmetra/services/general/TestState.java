/*
 * Resets the stored weather, location, update times and URLs held by the SpDataSource singleton,
 * so one test's data does not reach the next. It also offers two helpers: a Kotlin callback that
 * collects values into a list, and a GeneralLocation built from an id and a name.
 */
package com.elmetra.services.general;

import com.elmetra.services.general.bean.GeneralLocation;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The app's stored state, cleared: the SpDataSource singleton outlives each test of the sandbox. */
public final class TestState {
    public static SpDataSource clean() {
        SpDataSource sp = SpDataSource.Companion.getInstance(GeneralApp.app);
        sp.setGeneralWeather(null);
        sp.setGeneralLocation(null);
        // Zero update times make cached data count as stale, so a following useCache call fetches
        // again.
        sp.setGeneralWeatherUpdateTime(0L);
        sp.setGeneralServicesUpdateTime(0L);
        sp.setGeneralWeatherUrl("");
        sp.setGeneralLocationUrl("");
        sp.setForecastUrl("");
        return sp;
    }

    /** A callback that adds what it is given to the list. */
    public static <T> Function1<T, Unit> into(List<Object> list) {
        return value -> {
            list.add(value);
            // A Kotlin function type has to return Unit, so the lambda returns Unit.INSTANCE after
            // adding.
            return Unit.INSTANCE;
        };
    }

    public static GeneralLocation city(String id, String name) {
        // Only the id and the name are set; the other eight fields are empty strings.
        return new GeneralLocation(id, name, "", "", "", "", "", "", "", "");
    }
}
