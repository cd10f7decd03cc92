/*
 * Drives GeneralRepository with an anonymous GeneralApi that records each weather request body and
 * answers with names taken in turn from a list: first an empty name, then "Madrid". The io
 * scheduler is swapped for trampoline, so each request runs at once on the calling thread. The
 * retry waits on Robolectric's paused main looper, whose clock the test moves by hand. resetRx
 * undoes the scheduler swap after each test so other tests get the normal io scheduler.
 */
package com.elmetra.services.general.core.data.repo;

import android.os.Looper;

import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.BaseResponse;
import com.elmetra.services.general.bean.GeneralLocation;
import com.elmetra.services.general.bean.GeneralWeather;
import com.elmetra.services.general.core.data.GeneralNotifier;
import com.elmetra.services.general.core.data.api.GeneralApi;
import com.elmetra.services.general.core.data.sp.ISpDataSource;
import com.elmetra.services.general.core.data.sp.SpDataSource;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okio.Buffer;

import static com.elmetra.services.general.TestState.into;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralRepositoryTest {
    @After
    public void resetRx() {
        // Without this reset the trampoline handler would stay installed for every later test in
        // the same JVM.
        RxJavaPlugins.reset();
    }

    /** No URL stored: no request, no callback. A weather with an empty name is not stored but asked again 5 minutes later, for the same ip. */
    @Test
    public void noUrlIsQuietAndAnEmptyNameIsRetriedLater() throws Exception {
        // Trampoline runs subscribed work on the calling thread, so each request finishes before
        // the call returns and only main-looper posts stay pending.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SpDataSource sp = TestState.clean();
        List<String> names = new ArrayList<>(List.of("", "Madrid"));
        List<String> bodies = new ArrayList<>();
        GeneralApi api = new GeneralApi() {
            public Observable<BaseResponse<List<GeneralLocation>>> getGeneralLocation(String url, String keyword, String utcTime) {
                // Only weather is tested here, so any location request fails the test.
                throw new AssertionError();
            }

            public Observable<BaseResponse<List<GeneralWeather>>> getGeneralWeather(String url, RequestBody body) {
                Buffer buffer = new Buffer();
                // The body is written into an in-memory buffer, so an IOException here means a
                // broken body, not a network error.
                try { body.writeTo(buffer); } catch (java.io.IOException e) { throw new AssertionError(e); }
                bodies.add(buffer.readUtf8());
                // Each request consumes one name, so names.size() counts requests: 2 means none, 1
                // means one, 0 means two.
                String json = "{\"localizedName\":\"" + names.remove(0) + "\"}";
                return Observable.just(new BaseResponse<>(0, "ok", List.of(new Gson().fromJson(json, GeneralWeather.class))));
            }
        };
        Constructor<GeneralRepository> make = GeneralRepository.class.getDeclaredConstructor(GeneralApi.class, ISpDataSource.class, GeneralNotifier.class);
        make.setAccessible(true);
        GeneralRepository repository = make.newInstance(api, sp, new GeneralNotifier());
        List<Object> got = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // After clean() no weather URL is stored, so this call must neither request nor call back;
        // names stays at 2.
        repository.getGeneralWeather(into(got), into(got));
        main.idle();
        assertEquals(2, names.size());

        // Any URL will do, since the fake api never opens a connection.
        sp.setGeneralWeatherUrl("http://127.0.0.1:1/weather");
        repository.getGeneralWeather("198.51.100.7", into(got), into(got));
        // Four minutes in, the first answer with its empty name has been consumed, but nothing is
        // stored and no callback has run.
        main.idleFor(Duration.ofMinutes(4));
        assertEquals(1, names.size());
        assertTrue(got.isEmpty());
        assertNull(sp.getGeneralWeather());

        // One more minute reaches five, so the retry fires; the following idle runs the callback
        // it posts.
        main.idleFor(Duration.ofMinutes(1));
        main.idle();
        assertEquals(1, got.size());
        assertEquals("Madrid", sp.getGeneralWeather().getLocalizedName());
        assertEquals(2, bodies.size());
        // Both request bodies carry the same ip, so the retry reuses the ip given to the first
        // call.
        assertTrue(bodies.stream().allMatch(b -> b.contains("\"ip\":\"198.51.100.7\"")));
    }
}
