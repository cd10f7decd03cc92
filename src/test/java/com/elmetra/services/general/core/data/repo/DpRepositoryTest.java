/*
 * Checks that DpRepository, built through its non-public constructor with a lambda DpApi, stores
 * the first URL of each service tag in the preferences and fails until a general service is in the
 * answer. The api returns the same mutable list on every call, so entries added between the two
 * getServices calls reach the second call. The got list records "next" for success or the error
 * message for failure, in callback order. idleUntil waits for these asynchronous callbacks.
 */
package com.elmetra.services.general.core.data.repo;

import com.elmetra.services.general.TestState;
import com.elmetra.services.general.bean.BaseResponse;
import com.elmetra.services.general.bean.Services;
import com.elmetra.services.general.core.data.api.DpApi;
import com.elmetra.services.general.core.data.sp.ISpDataSource;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static com.elmetra.services.general.TestServer.idleUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DpRepositoryTest {

    /** The first URL of each tag is stored; a list without either general URL is an error and writes no update time. */
    @Test
    public void storesFirstUrlOfEachTagAndNeedsAGeneralUrl() throws Exception {
        SpDataSource sp = TestState.clean();
        List<Services> answer = new ArrayList<>();
        answer.add(new Services("accu_forecast", List.of("f1", "f2"), List.of()));
        // The lambda ignores every argument and always wraps the same answer object, so later
        // changes to answer change what the repository receives.
        DpApi api = (brand, type, mac, sn, tags, country, language, bcn) -> Observable.just(new BaseResponse<>(0, "ok", answer));
        // The constructor is looked up by its parameter types at run time, so changing its
        // parameter list breaks this test when it runs, not when it compiles.
        Constructor<DpRepository> make = DpRepository.class.getDeclaredConstructor(DpApi.class, ISpDataSource.class);
        make.setAccessible(true);
        DpRepository repository = make.newInstance(api, sp);
        List<String> got = new ArrayList<>();

        repository.getServices(() -> { got.add("next"); return null; }, e -> { got.add(e.getMessage()); return null; });
        assertTrue(idleUntil(() -> !got.isEmpty()));
        // The forecast URL is written even though the call ends in an error, so URLs are stored
        // before the general URL is checked.
        assertEquals(List.of("services data is null"), got);
        assertEquals("f1", sp.getForecastUrl());
        // A failed call leaves the update time at zero; only the successful call below makes it
        // positive.
        assertEquals(0L, sp.getGeneralServicesUpdateTime());

        answer.add(new Services("elmetra_general_location", List.of("l1", "l2"), List.of()));
        repository.getServices(() -> { got.add("next"); return null; }, e -> { got.add(e.getMessage()); return null; });
        // Waits for a second entry, so the first call's callback cannot satisfy this wait.
        assertTrue(idleUntil(() -> got.size() == 2));
        assertEquals("next", got.get(1));
        assertEquals("l1", sp.getGeneralLocationUrl());
        assertTrue(sp.getGeneralServicesUpdateTime() > 0);
    }
}
