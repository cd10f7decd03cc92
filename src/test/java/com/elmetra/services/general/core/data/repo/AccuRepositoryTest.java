/*
 * Tests AccuRepository, GeneralManager's calls to AccuApi, and AccuAdapter against the server from
 * TestServer. Answers arrive through callbacks into got, a CopyOnWriteArrayList because io threads
 * add to it while the test thread reads it, and idleUntil waits for them. One test wraps the app's
 * subscribers through an RxJavaPlugins hook to see answers that GeneralManager does not return.
 * Another replaces AccuApi with a dynamic proxy to count calls on a repeated 403. resetRx clears
 * the hooks after each test.
 */
package com.elmetra.services.general.core.data.repo;

import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.CurrentCondition;
import com.elmetra.services.general.bean.Forecast;
import com.elmetra.services.general.bean.GeneralException;
import com.elmetra.services.general.bean.GeneralForecast;
import com.elmetra.services.general.bean.GeneralLocation;
import com.elmetra.services.general.bean.GeneralWeather;
import com.elmetra.services.general.bean.Ip;
import com.elmetra.services.general.bean.Location;
import com.elmetra.services.general.core.GeneralManager;
import com.elmetra.services.general.core.data.adapter.AccuAdapter;
import com.elmetra.services.general.core.data.api.AccuApi;
import com.elmetra.services.general.core.data.http.RetrofitManager;
import com.elmetra.services.general.util.DateKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static com.elmetra.services.general.TestServer.idleUntil;
import static com.elmetra.services.general.TestState.into;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccuRepositoryTest {
    private final List<Object> got = new CopyOnWriteArrayList<>();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Starts the server first, then gets the repository with cleared stored state, so there is no
     * stored city.
     */
    private static AccuRepository repository() throws Exception {
        TestServer.start();
        return AccuRepository.Companion.getInstance(RetrofitManager.INSTANCE.getApi(AccuApi.class), TestState.clean());
    }

    private boolean has(Class<?> type) {
        return got.stream().anyMatch(type::isInstance);
    }

    /** GeneralManager's accu calls reach the app's subscriber with the server's answer; the repository's ip, location, forecast and current conditions. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void managerAndRepositoryReachTheAccuApi() throws Exception {
        AccuRepository repository = repository();
        // GeneralManager drops the answers: what reaches the app's subscribers (subscribeReal's observer) is recorded
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> !observer.getClass().getName().contains("RxHelperKt") ? observer : new Observer() {
            public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
            public void onNext(Object value) { got.add(value); observer.onNext(value); }
            public void onError(Throwable e) { observer.onError(e); }
            public void onComplete() { observer.onComplete(); }
        });
        // The server answers London for this ip, and the autocomplete answers a list whose first
        // key is 1005.
        GeneralManager.INSTANCE.getAccuLoc("198.51.100.7");
        GeneralManager.INSTANCE.autocomplete("new");
        assertTrue(idleUntil(() -> has(Location.class) && has(List.class)));
        assertEquals("London", ((Location) got.stream().filter(Location.class::isInstance).findFirst().get()).getLocalizedName());
        assertEquals("1005", ((Location) ((List) got.stream().filter(List.class::isInstance).findFirst().get()).get(0)).getKey());
        // The hook is reset at once so the repository calls below are not wrapped.
        RxJavaPlugins.reset();
        got.clear();

        repository.getIp(into(got), e -> null);
        repository.getLoc("203.0.113.12", into(got), e -> null);
        repository.getForecast("1002", into(got), e -> null);
        // The conditions arrive as a list, and only its first item is recorded, so four results
        // mean all four calls answered.
        repository.getCurrentCondition("1002", c -> { got.add(c.get(0)); return null; }, e -> null);
        assertTrue(idleUntil(() -> got.size() == 4));
        // The query is the caller's address as the server sees it, which is the loopback.
        assertTrue(got.stream().anyMatch(o -> o instanceof Ip && "127.0.0.1".equals(((Ip) o).getQuery())));
        assertTrue(got.stream().anyMatch(o -> o instanceof Location && "1002".equals(((Location) o).getKey())));
        assertTrue(got.stream().anyMatch(o -> o instanceof Forecast && "24".equals(((Forecast) o).getDailyForecasts().get(0).getTemperature().getMaximum().getValue())));
        assertTrue(got.stream().anyMatch(o -> o instanceof CurrentCondition && ((CurrentCondition) o).getWeatherIcon() == 18));
    }

    /** Without a stored city: ip, its city, then forecast and conditions; a stale request date (403) is retried with the server's date. */
    @Test
    public void accuWeatherRetries403WithServerDate() throws Exception {
        // The old date gets a 403, and the repository retries with the date from the server's
        // answer before going on to ip, city, forecast and conditions.
        repository().getAccuWeather("20000101000", into(got), e -> null);
        assertTrue(idleUntil(() -> has(GeneralWeather.class)));
        assertEquals("Beijing", ((GeneralWeather) got.stream().filter(GeneralWeather.class::isInstance).findFirst().get()).getLocalizedName());
    }

    /** A server that keeps answering 403 is asked once more, with its own date, and no more. */
    @Test
    public void a403ThatPersistsIsRetriedOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        Response forbidden = new Response.Builder().request(new Request.Builder().url("http://ip-api.com/json").build())
                .protocol(Protocol.HTTP_1_1).code(403).message("Forbidden").header("Date", "Wed, 16 Dec 2026 10:00:00 GMT").build();
        AccuApi api = (AccuApi) Proxy.newProxyInstance(AccuApi.class.getClassLoader(), new Class<?>[]{AccuApi.class},
                (proxy, method, args) -> asked.incrementAndGet() > 3 ? Observable.never() : Observable.error(new GeneralException(forbidden)));
        // The same callback collects both onNext and onError.
        new AccuRepository(api, TestState.clean()).getAccuWeather("20000101000", into(got), into(got));
        assertTrue(idleUntil(() -> got.size() == 2));
        // Sleeping and then idling again gives a third try time to run and deliver; the counts
        // must stay at two calls and two results.
        Thread.sleep(300);
        idleUntil(() -> true); // what a third try would deliver
        assertEquals(2, asked.get());
        assertEquals(2, got.size());
    }

    /** An empty autocomplete falls back to translate; AccuAdapter maps the location. */
    @Test
    @SuppressWarnings("unchecked")
    public void emptyAutocompleteFallsBackToTranslate() throws Exception {
        AccuRepository repository = repository();
        // Both keywords must map to the same Beijing location, whether found by autocomplete or by
        // the translate fallback.
        repository.getAccuLocation("bei", into(got), e -> null);
        repository.getAccuLocation("pek", into(got), e -> null);
        assertTrue(idleUntil(() -> got.size() == 2));
        for (Object result : got) {
            GeneralLocation beijing = ((List<GeneralLocation>) result).get(0);
            // All eight fields are compared in one list, so a mismatch shows every field at once.
            assertEquals(List.of("1001", "Beijing", "BJ", "Beijing", "CN", "China", "39.904", "116.407"),
                    List.of(beijing.getCityId(), beijing.getCityName(), beijing.getAreaId(), beijing.getAreaName(),
                            beijing.getCountryId(), beijing.getCountryName(), beijing.getLatitude(), beijing.getLongitude()));
        }
    }

    /** AccuAdapter: whole degrees, today's max and min from the first day with "°", icon types, formatted days. */
    @Test
    public void adapterMapsForecastAndConditions() throws Exception {
        TestServer.start();
        AccuApi api = RetrofitManager.INSTANCE.getApi(AccuApi.class);
        String date = DateKt.getUtc();
        // The forecast and conditions are fetched directly through AccuApi rather than the
        // repository, so only the adapter's mapping is tested.
        Forecast forecast = api.getForecast("http://api.weathercn.com/forecasts/v1/daily/10day/1005", date, true, true).blockingFirst();
        CurrentCondition current = api.getCurrentCondition("http://api.weathercn.com/currentconditions/v1/1005", date, true, true).blockingFirst().get(0);
        GeneralWeather w = new AccuAdapter(List.of(new Location("1005", "New York", "", null, null, null)), forecast, current).convertWeather();
        // Temperatures are whole degrees as strings, and the wind direction is in English.
        assertEquals(List.of("New York", "-2", "-8", "C", "9", "N"),
                List.of(w.getLocalizedName(), w.getCurrentTemperature(), w.getRealFeelTemperature(), w.getTemperatureUnit(),
                        String.valueOf(w.getWeatherIcon()), w.getWindDirectionEnglish()));
        assertTrue(w.getUpdateTime().matches("\\d\\d:\\d\\d   Updated"));
        assertTrue(w.getDay().matches("[A-Z][a-z]{2} \\d\\d [A-Z][a-z]{2}"));
        GeneralForecast today = w.getForecasts().get(0);
        // The adapter keeps eight forecast days.
        assertEquals(8, w.getForecasts().size());
        // The weather's max and min equal the first forecast day's, each with a degree sign.
        assertEquals(List.of("0°", "-5°", "0°", "-5°"), List.of(w.getMax(), w.getMin(), today.getMax(), today.getMin()));
        assertTrue(today.getDay().matches("[A-Z][a-z]{2}"));
    }
}
