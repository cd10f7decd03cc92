/*
 * Drives the test-API screen in Robolectric against the stub server. It fills the three fields,
 * clicks the weather button and waits until the content view shows the weather. It then stops the
 * server and checks that the same view reports the connection error. Last, it checks that each
 * clear button empties its own field.
 */
package com.elmetra.services.general.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestApiActivityTest {

    @Test
    public void showsTheWeatherForTheTypedDpMacAndIpOrTheErrorAndClearsTheFields() throws Exception {
        TestServer.start();
        Activity test = Robolectric.buildActivity(TestApiActivity.class).setup().get();
        field(test, R.id.et_dp).setText("TopTechTv2851_UKRAINE");
        field(test, R.id.et_mac).setText("00:00:5e:00:53:01");
        field(test, R.id.et_ip).setText("198.51.100.7");
        test.findViewById(R.id.btn_get_weather).performClick();
        assertTrue(TestServer.idleUntil(() -> content(test).contains("localizedName: London")));
        assertTrue(content(test).startsWith("version: 1.0\n"));

        // The port is saved before stopping the server for two reasons: the expected error text
        // names it, and the finally block restarts the server on it, so TestServer.server is
        // usable again even when the assertion fails.
        int port = TestServer.server.port();
        TestServer.server.stop();
        try {
            test.findViewById(R.id.btn_get_weather).performClick();
            assertTrue(TestServer.idleUntil(() -> content(test).startsWith("Failed to connect to /127.0.0.1:" + port)));
        } finally {
            TestServer.server = StubServer.start(port);
        }

        // Each pair is a clear button and the field that clicking it must leave empty.
        for (int[] ids : new int[][]{{R.id.btn_clear_dp, R.id.et_dp}, {R.id.btn_clear_mac, R.id.et_mac}, {R.id.btn_clear_ip, R.id.et_ip}}) {
            test.findViewById(ids[0]).performClick();
            assertEquals("", field(test, ids[1]).getText().toString());
        }
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String content(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
    }
}
