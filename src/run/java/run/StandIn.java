package run;

import android.os.Looper;

import classserver.ClassServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server from stubs/ on a free port of this machine and points the run at it:
 * Volley through ShadowHurlStack, Picasso's photo downloads through the JVM's HTTP proxy.
 */
public final class StandIn {

    private static ClassServer server;

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = ClassServer.start(0, Paths.get("stubs"));
        }
        System.setProperty("class.server.address", "http://127.0.0.1:" + server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Lets time pass on the main looper, where Volley and Picasso answer, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
