/*
 * Tests two RxHelperKt helpers. subscribeBaseReal turns a portal answer with a non-zero error code
 * into onError. retryWhenHttpException retries only HTTP errors, with growing delays, up to a
 * given number of attempts. The retry test replaces the computation scheduler with a TestScheduler
 * so delays are advanced by hand, and resetRx restores the RxJava hooks after each test so the
 * replacement does not leak.
 */
package com.elmetra.services.general.core.data.http;

import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.core.data.api.GeneralApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static com.elmetra.services.general.TestServer.idleUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** subscribeBaseReal: the portal's non-zero error code (a city it doesn't know) reaches onError as "code message". */
    @Test
    public void nonZeroErrorCodeReachesOnError() throws Exception {
        String url = TestServer.start().url() + "portal/general/weather";
        // The server does not know city 9999, so it answers with error code 404 and a message.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"generalLocation\":{\"cityId\":\"9999\"}}");
        List<String> got = new ArrayList<>();
        RxHelperKt.subscribeBaseReal(RetrofitManager.INSTANCE.getApi(GeneralApi.class).getGeneralWeather(url, body),
                w -> { got.add("next"); return null; }, e -> { got.add(e.getMessage()); return null; });
        assertTrue(idleUntil(() -> !got.isEmpty()));
        // Only the error arrives; onNext is never called.
        assertEquals(List.of("404 city not found"), got);
    }

    /** retryWhenHttpException: an HTTP error is tried again after 6 s and 9 s, then passed on; another checked error at once. */
    @Test
    public void retryGivesUpAfterThreeTries() {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        int[] tries = {0};
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        TestObserver<Object> observer = RxHelperKt.retryWhenHttpException(
                Observable.defer(() -> ++tries[0] > 0 ? Observable.error(http) : Observable.empty()), 3).test();
        // The first try happens at subscription, and at 5999 ms the 6-second delay has not yet
        // passed.
        scheduler.advanceTimeBy(5999, TimeUnit.MILLISECONDS);
        assertEquals(1, tries[0]);
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, tries[0]);
        // Nine seconds more give the third try; with a limit of 3 its error is then passed on.
        scheduler.advanceTimeBy(9, TimeUnit.SECONDS);
        assertEquals(3, tries[0]);
        observer.assertError(http);
        // A minute later there is still no fourth try.
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES);
        assertEquals(3, tries[0]);

        // An IOException is not an HttpException, so it passes through at once after a single try,
        // bringing the count to 4.
        RxHelperKt.retryWhenHttpException(Observable.defer(() -> ++tries[0] > 0 ? Observable.error(new IOException()) : Observable.empty()), 3)
                .test().assertError(IOException.class);
        assertEquals(4, tries[0]);
    }
}
