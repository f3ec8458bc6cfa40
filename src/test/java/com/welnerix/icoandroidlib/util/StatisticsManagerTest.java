package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnerix.rer.limiti.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The usage ping and the plain POST, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void usagePingStoresTheIdItGotAndSendsItAfterwards() throws Exception {
        TestSupport.startServer();
        assertNull(ConfigurationsUtils.getFastSharedPreference(context, "userId"));

        StatisticsManager.logAppUse(context, "limiti_rer");
        String id = ConfigurationsUtils.getFastSharedPreference(context, "userId");
        assertTrue(id, id.startsWith("user"));

        StatisticsManager.logAppUse(context, "limiti_rer");
        assertEquals(id, ConfigurationsUtils.getFastSharedPreference(context, "userId"));
    }

    @Test
    public void aStoredZeroReadsAsNoValue() {
        ConfigurationsUtils.setFastSharedPreference(context, "userId", "0");
        assertNull(ConfigurationsUtils.getFastSharedPreference(context, "userId"));
    }

    @Test
    public void httpPostSendsTheFormAndGivesNullOnAnError() throws Exception {
        TestSupport.startServer();
        HashMap<String, String> form = new HashMap<>();
        form.put("app", "limiti_rer");
        form.put("userId", "user42");
        assertEquals("user42\n", NetUtils.sendHttpPost("http://127.0.0.1:8765/icomobile/AppStart", form));
        assertNull(NetUtils.sendHttpPost("http://127.0.0.1:8765/nessuno", form));
    }
}
