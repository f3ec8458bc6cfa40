/*
 * Tests the GPS helpers: with the GPS provider switched off in Robolectric's LocationManager,
 * isGPSOn reports false. askForGpsOn shows a dialog whose positive button opens the system
 * location-source settings. askForGpsOff shows a dialog whose negative button calls the listener
 * it was given. Each dialog is taken as the latest shown AlertDialog and identified by its message
 * string.
 */
package com.welnerix.icoandroidlib.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.welnerix.icoandroidlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void gpsDialogsOpenTheSettingsOrCallTheDismissListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(LocationUtil.isGPSOn(activity));

        // A null listener is passed here, and the dialog is still shown and its positive button
        // still works.
        LocationUtil.askForGpsOn(activity, null);
        AlertDialog on = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_gps_off), shadowOf(on).getMessage().toString());
        on.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any posted work from the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // An array is used so the lambda can set the flag.
        final boolean[] dismissed = new boolean[1];
        LocationUtil.askForGpsOff(activity, (dialog, which) -> dismissed[0] = true);
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_gps_on), shadowOf(off).getMessage().toString());
        // The negative button calls the listener passed to askForGpsOff.
        off.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }
}
