/*
 * Shared helpers for the launch tests. until runs the main looper in 100 ms steps while network
 * work finishes on other threads. baseUrl sets the rxhttp.baseUrl system property that points the
 * app at a local port. server writes the given data to a temporary properties file, starts
 * ConfigServer on a free port and aims the base URL at it.
 */
package com.evvalio.clockor.icon.launch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ConfigServer;

/** Runs the main looper while requests go on other threads; points RxHttp at a server. */
final class Loop {
    static void until(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms looper time plus a 20 ms sleep allow up to 30 s of looper time,
        // about 6 s real.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void baseUrl(int port) {
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    /** The stand-in config server answering from these data lines (null: its own data file). */
    static ConfigServer server(String data) throws IOException {
        File file = new File(ConfigServer.DEFAULT_DATA);
        if (data != null) {
            // The lines are written as UTF-8 to a new temp file, one key=value line per config.
            file = File.createTempFile("configs", ".properties");
            Files.write(file.toPath(), data.getBytes("UTF-8"));
        }
        // Port 0 lets the system pick, and getPort reports the port actually bound.
        ConfigServer server = ConfigServer.start(0, file);
        baseUrl(server.getPort());
        return server;
    }

    static int freePort() throws IOException {
        // Port 0 picks a free port; the socket closes on return, so the port is free but not held.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
