/*
 * Tests SearchWhaleActivity's search-as-you-type with two RxJava TestSchedulers: one for
 * computation time, one for IO work. after moves the computation clock and idles the main looper,
 * so debounced searches start only when the test says. IO work runs only when io.triggerActions is
 * called. A search starts 600 ms after the last change; its results give a title without a count,
 * and clearing the field hides the loading view.
 */
package com.elmetra.services.general.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchWhaleActivityTest {
    /**
     * The debounce timer runs here, so its time only moves through after.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Network work queues here until triggerActions runs it.
     */
    private final TestScheduler io = new TestScheduler();
    private Activity search;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void searchesWhenTypingStopsTitlesWithoutCountAndClearingHidesLoading() throws Exception {
        TestServer.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        search = Robolectric.buildActivity(SearchWhaleActivity.class).setup().get();
        // Lets any wait started when the activity opened pass before typing begins.
        after(600);

        type("Lo");
        after(300);
        // This change comes 300 ms after the previous one and restarts the wait, so "Lo" is never
        // searched.
        type("Lon");
        after(599);
        assertFalse(loading());
        // 599 ms plus 1 ms makes 600 ms since the last change, the first moment loading shows.
        after(1);
        assertTrue(loading());
        assertTrue(TestServer.idleUntil(() -> {
            // Each poll runs the queued IO work, then lets TestServer.idleUntil handle the main
            // thread.
            io.triggerActions();
            return search.findViewById(R.id.tv_title).getVisibility() == View.VISIBLE;
        }));
        // This title is the plain results string, unlike SearchActivity's title with a count.
        assertEquals(search.getString(R.string.results), ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.horizontal_grid_view)).getAdapter().getItemCount());
        assertFalse(loading());

        type("Mad");
        after(600);
        assertTrue(loading());
        // Clearing the field while "Mad" is loading must hide the loading view once the wait
        // passes.
        type("");
        after(600);
        assertFalse(loading());
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }

    private void after(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean loading() {
        return search.findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE;
    }
}
