/*
 * Runs SplashScreenActivity under Robolectric and checks how it ends in each of two cases. Online,
 * it finishes and starts MainMapActivity with the filters and the compressed point-limit GeoJSON
 * as extras. Offline, it shows an alert and stays open until the alert's OK button is pressed.
 * mapIntentFromSplash is public and static, so other tests can call it to get the intent the
 * splash builds.
 */
package com.welnerix.rer.limiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.util.TextZipper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Runs the splash as the app does and returns the intent it opens the map with. */
    public static Intent mapIntentFromSplash() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        // waitFor idles the main looper every 20 ms for up to 10 s. The one-element array lets the
        // lambda pass out the intent it read, and the first non-null intent ends the wait.
        TestSupport.waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The splash is expected to finish itself as it hands over to the map.
        assertTrue(splash.isFinishing());
        return started[0];
    }

    @Test
    public void onlineLoadsTheFiltersAndPointLimitsAndOpensTheMap() throws Exception {
        Intent intent = mapIntentFromSplash();

        assertEquals(MainMapActivity.class.getName(), intent.getComponent().getClassName());
        MultiChoiceFilter provincia = (MultiChoiceFilter) intent.getSerializableExtra("filtro_provincia");
        // The online case expects 9 provinces, with Bologna shown first.
        assertEquals(9, provincia.getEntries().size());
        assertEquals("Bologna", provincia.getEntries().get(0).getDisplayedName());
        // The point-limit type filter is expected to allow at most 6 selected entries at once.
        assertEquals(6, ((MultiChoiceFilter) intent.getSerializableExtra("filtro_tipo_lim_puntuale")).getMax_selected_entries());
        assertEquals(5, ((SingleChoiceFilter) intent.getSerializableExtra("filtro_lim_portata")).getEntries().size());
        // For these filters only presence is checked; their entries are not inspected here.
        for (String key : new String[] {"filtro_comune", "filtro_class_amm_mista", "filtro_lim_sagoma", "filtro_lim_tipo"}) {
            assertNotNull(key, intent.getSerializableExtra(key));
        }
        // The point limits arrive as a byte array made by TextZipper. Decompressing it gives
        // GeoJSON text, which is expected to hold 5 features.
        JSONObject limiti = new JSONObject(TextZipper.decompress(intent.getByteArrayExtra("json_limiti_puntuali")));
        assertEquals(5, limiti.getJSONArray("features").length());
    }

    @Test
    public void offlineShowsAnAlertWhoseOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed ConnectivityManager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Impossibile connettersi al server", shadowOf(alert).getMessage().toString());
        // While the alert is shown, the splash must not have finished yet.
        assertFalse(splash.isFinishing());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handler only runs once the main looper is idled, so finishing is checked
        // after this step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
