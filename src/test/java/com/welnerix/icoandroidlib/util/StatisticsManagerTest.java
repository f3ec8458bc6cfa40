/*
 * Drives StatisticsManager.logAppUse, which keeps the id the server hands back under userId in the
 * fast shared preferences, and NetUtils.sendHttpPost, which returns the response body or null. The
 * first ping fills the preference, and later pings must keep it.
 */
package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.welnerix.rer.limiti.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * The usage ping and the plain POST, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    /**
     * Robolectric's application context, whose preferences start empty in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void usagePingStoresTheIdItGotAndSendsItAfterwards() throws Exception {
        TestSupport.startServer();
        assertNull(ConfigurationsUtils.getFastSharedPreference(context, "userId"));

        StatisticsManager.logAppUse(context, "limiti_rer");
        String id = ConfigurationsUtils.getFastSharedPreference(context, "userId");
        assertTrue(id, id.startsWith("user"));

        // A second ping, made with an id already stored, must leave that same id in place.
        StatisticsManager.logAppUse(context, "limiti_rer");
        assertEquals(id, ConfigurationsUtils.getFastSharedPreference(context, "userId"));

        // A server that answers with no body leaves the stored id as it is.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Port 0 lets the system pick a free port, which is read back from the bound address.
        final String emptyServer = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        final Resources resources = context.getResources();
        // The wrapper makes every string resource return the empty server's URL, so logAppUse
        // reaches that server while still using the wrapped context's preferences.
        Context pointed = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return emptyServer;
                    }
                };
            }
        };
        try {
            StatisticsManager.logAppUse(pointed, "limiti_rer");
        } finally {
            empty.stop(0);
        }
        assertEquals(id, ConfigurationsUtils.getFastSharedPreference(context, "userId"));
    }

    @Test
    public void aStoredZeroReadsAsNoValue() {
        ConfigurationsUtils.setFastSharedPreference(context, "userId", "0");
        // A stored "0" and a missing key look the same to callers: both read as null.
        assertNull(ConfigurationsUtils.getFastSharedPreference(context, "userId"));
    }

    @Test
    public void httpPostSendsTheFormAndGivesNullOnAnError() throws Exception {
        TestSupport.startServer();
        HashMap<String, String> form = new HashMap<>();
        form.put("app", "limiti_rer");
        form.put("userId", "Forlì-Cesena");
        // The body is the userId value plus a trailing newline, so the non-ASCII character must
        // survive both form encoding and response decoding.
        assertEquals("Forlì-Cesena\n", NetUtils.sendHttpPost("http://127.0.0.1:8765/icomobile/AppStart", form));
        // An error response gives null, not an empty string.
        assertNull(NetUtils.sendHttpPost("http://127.0.0.1:8765/nessuno", form));
    }
}
