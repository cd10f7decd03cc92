/*
 * Example: the weather-widget library in a host screen, as a TV launcher would use it, run under Robolectric.
 * With the weather stored in the app (fetched from the stand-in server of stubs/server), it puts the widget views
 * in a plain Activity, where each reads content://cn.elmetra.weather.query/query, writes a PNG of the screen to
 * target/widgets.png and prints the texts the widgets show; then it picks another city, which notifies
 * content://cn.elmetra.weather.observer/query, and prints what the widgets re-read.
 *   mvn -q test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
 *       -Dexec.args="-cp %classpath examples.WidgetExample"
 */
package examples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetra.services.general.bean.GeneralLocation;
import com.elmetra.services.general.bean.GeneralWeather;
import com.elmetra.services.general.core.GeneralManager;
import com.elmetra.services.general.core.data.http.RetrofitManager;
import com.elmetra.services.general.GeneralApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.elmetra.weatherwidgetlib.widget.*;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a JVM test under Robolectric. Native graphics mode makes drawing produce real pixels for
 * the PNG. The qualifiers give a 1920 by 1080 landscape screen at mdpi, where one dp is one pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WidgetExample {

    public static void main(String[] args) {
        // Has Robolectric instrument the Android jars itself when it starts, instead of loading
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // https that leaves the app (Bugly's reports) goes to a closed port of this machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        // The exit status is 0 when the test passed and 1 otherwise, so a script can check the
        // run.
        System.exit(JUnitCore.runClasses(WidgetExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void widgets() throws Exception {
        // Port 0 lets the system pick a free port, which server.url() then reports.
        StubServer server = StubServer.start(0);
        try {
            // The base URL must be set before the first fetch below, so that the fetch goes to
            // StubServer.
            RetrofitManager.INSTANCE.init(GeneralApp.app, false, server.url() + "portal/");
            GeneralManager.INSTANCE.getWeather(false);
            // With no earlier weather to compare against, any non-null weather ends the wait.
            waitFor(null);

            // setup() takes the activity through create, start and resume, so it has a window
            // whose decor view can hold the screen.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout screen = new LinearLayout(host);
            screen.setOrientation(LinearLayout.VERTICAL);
            screen.addView(row(new WeatherHorizontalView(host), new WeatherSquareView(host), new WeatherVerticalView(host),
                    new WeatherRussiaView(host)));
            screen.addView(row(new WeatherRectangle(host), new WeatherRectangleHQ(host)));
            screen.addView(row(new WeatherIconView(host), new WeatherTinyView(host), new WeatherStripView(host),
                    new WeatherStripNoneScorllView(host), new WeatherStripTinyView(host)));
            host.setContentView(screen);
            // Runs the main looper's queued work, including layout and whatever the widgets posted
            // when attached, so the views are measured and filled before drawing.
            shadowOf(Looper.getMainLooper()).idle();

            View root = host.getWindow().getDecorView();
            // The decor view has a size only after the layout done by the idle above. A width or
            // height of 0 would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/widgets.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("widgets (target/widgets.png):");
            print(screen, "");

            // Kept so that waitFor can tell the re-fetched weather from the current one by equals.
            GeneralWeather before = GeneralManager.INSTANCE.getGeneralWeather();
            GeneralManager.INSTANCE.setGeneralLocation(new GeneralLocation("1004", "London", "", "", "", "", "", "", "", ""));
            GeneralManager.INSTANCE.getWeatherDirect(false);
            // Returns once the stored weather is non-null and no longer equals before, or after 30
            // seconds.
            waitFor(before);
            System.out.println("after picking London:");
            print(screen, "");
        } finally {
            server.stop();
        }
    }

    /** One row of the host screen, each widget given an equal share of its width. */
    private static LinearLayout row(View... widgets) {
        LinearLayout row = new LinearLayout(widgets[0].getContext());
        // Width 0 with weight 1 for every child splits the row evenly. In a 1920 px row, 4 widgets
        // get 480 px each and 5 get 384. The context comes from the first widget, so at least one
        // widget must be given.
        for (View widget : widgets) row.addView(widget, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * Polls every 50 ms for up to 30 seconds, idling the main looper each round so callbacks
     * posted to it run. A timeout ends the wait without an error. The last idle delivers whatever
     * the final change posted.
     */
    private static void waitFor(GeneralWeather old) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            GeneralWeather now = GeneralManager.INSTANCE.getGeneralWeather();
            if (now != null && !now.equals(old)) break;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text. A BaseWeatherView
     * prints its class name and sets the indent its descendants use, so each text appears under
     * its widget.
     */
    private static void print(View view, String indent) {
        if (view instanceof BaseWeatherView) {
            System.out.println("  " + view.getClass().getSimpleName() + ":");
            indent = "    ";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
