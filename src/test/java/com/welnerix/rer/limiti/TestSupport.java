package com.welnerix.rer.limiti;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in of stubs/server on the port the settings name, and waits for work
 * that the app does off the main thread.
 */
public final class TestSupport {

    public static void startServer() throws Exception {
        try {
            Class.forName("LimitiServer").getMethod("start", int.class, String.class)
                    .invoke(null, 8765, "stubs/server/limiti-data.geojson");
        } catch (InvocationTargetException e) {
            // Already started by an earlier test in this JVM.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
