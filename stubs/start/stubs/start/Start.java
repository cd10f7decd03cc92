/*
 * The start: runs the app under Robolectric the way Android starts it. Not part of the app; it does the host's part only.
 * It starts the stand-in server (stubs/server), points the app's settings at it, lets Robolectric create GeneralApp from
 * the manifest, starts GeneralService with QUERY_WREATHER, waits for the weather, then shows MainActivity or the screen
 * named on the command line, writes a PNG of it to target/ and prints the texts it shows.
 *   mvn -q test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
 *       -Dexec.args="-cp %classpath stubs.start.Start WeeklyActivity"
 */
package stubs.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetra.product.update.productupdatelib.net.ServerApi;
import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.GeneralService;
import com.elmetra.services.general.core.GeneralManager;
import com.elmetra.services.general.core.data.http.RetrofitManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // https that leaves the app (Bugly's reports) goes to a closed port of this machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        System.setProperty("start.screen", args.length > 0 ? args[0] : "MainActivity");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            GeneralApp app = GeneralApp.app;
            RetrofitManager.INSTANCE.init(app, false, server.url() + "portal/");
            ServerApi.setServerUrlUse(server.url() + "update/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));

            Robolectric.buildService(GeneralService.class,
                    new Intent("cn.elmetra.general.services.QUERY_WREATHER")).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 30_000;
            while (GeneralManager.INSTANCE.getGeneralWeather() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("weather: " + GeneralManager.INSTANCE.getGeneralWeather());

            String screen = System.getProperty("start.screen");
            Class<? extends Activity> cls = Class.forName("com.elmetra.services.general.ui." + screen).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", screen + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(screen + " (" + png + "):");
            print(root);
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
