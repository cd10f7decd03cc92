/*
 * Tests UpdateManager's client update download and InstallRunnable under Robolectric, against the
 * local TestServer. FileDownloader's download service is not started by Android here.
 * assertDownloadedThenDeleted starts that service by hand whenever an intent for it is queued,
 * waits until the file has the expected size, then advances the main looper until the file is
 * deleted. That helper is public and static so the main screen test can reuse it for its update
 * button. Tests that replace the RxJava 1 IO scheduler rely on tearDown to reset RxJavaHooks.
 */
package com.elmetra.services.general.core.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmetra.product.update.productupdatelib.utils.Utils;
import com.elmetra.services.general.GeneralApp;
import com.elmetra.services.general.R;
import com.elmetra.services.general.TestServer;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** Where UpdateManager puts the stand-in's update (version 1013000). */
    private static File updateFile() {
        // The path comes from the app name and version 1013000 through Utils.creteFilePath; the
        // version is the same one a test below sets as installed.
        Context context = UpdateManager.Companion.getInstance(GeneralApp.app).getContext();
        return new File(Utils.creteFilePath(context, context.getString(R.string.app_name), 1013000));
    }

    /**
     * Runs the update check, then FileDownloader's in-process service when it is asked for (Android's part) until the
     * update file is there with the server's bytes, then the main looper (FileDownloader posts its callbacks with a
     * delay) until the file is gone again.
     */
    public static void assertDownloadedThenDeleted(Runnable updateCheck) throws Exception {
        // FileDownloader's message station would wait for ever on callbacks of tests before, gone with their main looper
        for (String queue : new String[]{"waitingQueue", "disposingList"}) {
            // These private fields are read by name through reflection, so renaming them in
            // FileDownloader breaks this loop at run time.
            ReflectionHelpers.<Collection<?>>getField(FileDownloadMessageStation.getImpl(), queue).clear();
        }
        File apk = updateFile();
        // The download counts as complete only when the file length equals this file's size, so
        // the server must serve exactly this file.
        long size = Files.size(Paths.get("target/resources.ap_"));
        updateCheck.run();
        assertTrue("downloaded", TestServer.idleUntil(() -> {
            Intent intent;
            // Every queued started service is drained, but only FileDownloader's shared
            // main-process service is built and run; other intents are dropped.
            while ((intent = shadowOf(GeneralApp.app).getNextStartedService()) != null) {
                if (FileDownloadService.SharedMainProcessService.class.getName().equals(intent.getComponent().getClassName())) {
                    // startCommand gets flags 0 and start id 1, as for a first plain start.
                    Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
                }
            }
            return apk.length() == size;
        }));
        assertTrue("deleted", TestServer.idleUntil(() -> {
            // FileDownloader posts its callbacks with a delay, so the looper clock moves 50 ms per
            // poll until the delete has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !apk.exists();
        }));
    }

    @Test
    public void newerVersionIsDownloadedAndDeletedAsNotSignedLikeTheApp() throws Exception {
        TestServer.start();
        assertDownloadedThenDeleted(() -> UpdateManager.Companion.getInstance(GeneralApp.app).checkClientUpdate());
    }

    @Test
    public void onlyAStrictlyNewerVersionIsDownloaded() throws Exception {
        TestServer.start();
        // Immediate runs IO work synchronously, so a single main-looper idle afterwards finishes
        // the whole check.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        GeneralApp app = GeneralApp.app;
        UpdateManager update = UpdateManager.Companion.getInstance(app);
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed version now equals the version in the update path, so the update is not
        // strictly newer.
        installed.versionCode = 1013000;
        File apk = updateFile();
        // The parent folder may not exist yet, and Files.write fails without it.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "left over".getBytes());

        update.checkClientUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists()); // a download starts by clearing what is left at its path
    }

    @Test
    public void installRunnableDoesNothingPastApi28AndReportsApi28SessionsOnce() throws Exception {
        GeneralApp app = GeneralApp.app;
        List<Integer> results = new ArrayList<>();
        // Every message this handler receives adds its arg1 to results, in order.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.arg1);
            }
        };
        // The file does not exist for the first two runs.
        String path = new File(app.getFilesDir(), "update.apk").getPath();

        new InstallRunnable(app, path, app.getPackageName(), handler).run(); // sdk 35
        shadowOf(Looper.getMainLooper()).idle();
        // At SDK 35 the runnable posts no message at all.
        assertEquals(List.of(), results);

        // Robolectric has only sdk 35 here, so API 28 is set by hand: its installer session reports the missing file
        try {
            // The finally block restores 35, so later code and tests never see the forced value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            new InstallRunnable(app, path, app.getPackageName(), handler).run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is what the API 28 path reports for the missing file.
        assertEquals(List.of(-1), results);

        // An APK that is there is committed, not abandoned: its session's outcome is reported once, and the callback goes
        // (an empty file: Robolectric's session has no staging progress)
        Files.write(Paths.get(path), new byte[0]);
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            new InstallRunnable(app, path, app.getPackageName(), handler).run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        shadowOf(Looper.getMainLooper()).idle(); // Robolectric's session succeeds on commit
        assertEquals(List.of(-1, 1), results);
        // No session callbacks remain registered after the outcome is reported.
        assertEquals(List.of(), shadowOf(app.getPackageManager().getPackageInstaller()).getAllSessionCallbacks());
    }
}
