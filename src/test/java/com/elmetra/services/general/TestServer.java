/*
 * Starts the StubServer once per sandbox and, on every call, points the app's HTTP settings at it.
 * RetrofitManager gets the portal base, ServerApi gets the update base, and the JVM's HTTP proxy
 * properties send requests for other hosts to the same server. idleUntil lets tests wait for
 * results that io threads post back to the main looper.
 */
package com.elmetra.services.general;

import android.os.Looper;

import com.elmetra.product.update.productupdatelib.net.ServerApi;
import com.elmetra.services.general.core.data.http.RetrofitManager;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server of stubs/server, started once for the tests of a Robolectric sandbox, and the app's settings
 * pointed at it, as the start does. Call {@link #start()} first in each test (before GeneralManager is first used).
 */
public final class TestServer {
    /**
     * The field is static, so later tests in the same sandbox reuse the running server instead of
     * starting another.
     */
    public static StubServer server;

    public static StubServer start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with port().
        if (server == null) server = StubServer.start(0);
        RetrofitManager.INSTANCE.init(GeneralApp.app, false, server.url() + "portal/");
        ServerApi.setServerUrlUse(server.url() + "update/");
        // Routing plain HTTP through the server as a proxy means absolute URLs on external hosts
        // are answered by it as well.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (work on the io threads posts back to it); false on time-out. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at twenty seconds, with 20 ms sleeps between checks so that io
        // threads can make progress.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
