/*
 * Drives SearchActivity against the TestServer. A search sent by the keyboard's search action or
 * by the search icon fills a results grid whose title shows the query and count. Picking a city
 * stores it, finishes the activity and fetches its weather. Blank queries send nothing, an empty
 * answer shows the no-result tip, and a stopped server shows the no-network tip. The helpers set
 * the search field, send the editor action, and read visibility and text of views.
 */
package com.elmetra.services.general.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;
import com.elmetra.services.general.TestState;
import com.elmetra.services.general.core.data.sp.SpDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SpDataSource sp;
    private Activity search;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        sp = TestState.clean();
        // Each test gets cleared preferences and a resumed activity.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void searchesByImeOrIconListsTheCitiesAndPickingOneFetchesItsWeather() throws Exception {
        byIme("Lon");
        assertTrue(TestServer.idleUntil(() -> shown(R.id.tv_title)));
        // The title shows the query in quotes and the result count in parentheses.
        assertEquals("Search results for \"Lon\" (1)", text(R.id.tv_title));

        // type replaces the field's text, so this search is for "d" alone, not "Lond".
        type("d");
        search.findViewById(R.id.iv_search).performClick();
        assertTrue(TestServer.idleUntil(() -> text(R.id.tv_title).endsWith("(3)")));
        RecyclerView grid = search.findViewById(R.id.horizontal_grid_view);
        assertEquals(3, grid.getAdapter().getItemCount());

        // A 4000 px exact width with an unspecified height makes the grid lay out all three items,
        // so getChildAt can reach the third; without layout it has no children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 4000, grid.getMeasuredHeight());
        View london = grid.getChildAt(2);
        assertEquals("London", ((TextView) london.findViewById(R.id.tv_city_name)).getText().toString());
        // Clicking the item both stores the city and starts its weather fetch.
        london.performClick();
        assertTrue(search.isFinishing());
        assertEquals("1004", sp.getGeneralLocation().getCityId());
        assertTrue(TestServer.idleUntil(() -> sp.getGeneralWeather() != null));
        assertEquals("London", sp.getGeneralWeather().getLocalizedName());
    }

    @Test
    public void blankQuerySendsNothingAndNoResultOrNoNetworkShowTheirTips() throws Exception {
        byIme("   ");
        type("  ");
        search.findViewById(R.id.iv_search).performClick();
        // Whitespace-only input by either route shows no loading, tip or title, so nothing was
        // sent.
        assertTrue(!shown(R.id.iv_loading) && !shown(R.id.tv_tip) && !shown(R.id.tv_title));

        byIme("zzz");
        assertTrue(TestServer.idleUntil(() -> shown(R.id.tv_tip)));
        assertEquals(search.getString(R.string.search_no_result), text(R.id.tv_tip));

        int port = TestServer.server.port();
        // Stopping the server makes the next request fail as if there were no network.
        TestServer.server.stop();
        try {
            byIme("Lon");
            assertTrue(TestServer.idleUntil(() -> text(R.id.tv_tip).equals(search.getString(R.string.search_no_net_tip))));
            assertTrue(!shown(R.id.iv_loading) && !shown(R.id.tv_title));
        } finally {
            // The server restarts on the same port because the app's URLs point at that port.
            TestServer.server = StubServer.start(port);
        }
    }

    private void type(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
    }

    private void byIme(String keyword) {
        type(keyword);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private boolean shown(int id) {
        return search.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }
}
