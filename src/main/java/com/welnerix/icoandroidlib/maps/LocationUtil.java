/*
 * Checks whether the GPS provider is enabled, and shows a dialog that can open the system location
 * settings. askForGpsOn and askForGpsOff differ only in the message resource; both go through
 * createGpsDialog.
 */
package com.welnerix.icoandroidlib.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;

import com.welnerix.icoandroidlib.R;

/**
 * This class holds methods to verify whether the gps is on or off, and to show the user a
 * dialog box that leads to the location settings to turn the gps on or off.
 */
public class LocationUtil {

    /**
     * This method checks whether the gps is turned on or off
     *
     * @param context
     * @return
     */
    public static boolean isGPSOn(Context context) {

        LocationManager manager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked, so other location providers being enabled does not
        // make this return true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void askForGpsOn(Activity context,
                        DialogInterface.OnClickListener dismissListener) {

        // A null listener is replaced with a no-op, so the No button still just dismisses the
        // dialog.
        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        createGpsDialog(context, R.string.lbl_gps_off, dismissListener);
    }

    private static void createGpsDialog(final Activity context, int stringResource,
                         DialogInterface.OnClickListener dismissListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) stops the back key from closing the dialog, so the user must pick a
        // button.
        builder.setMessage(context.getResources().getString(stringResource))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            // Yes only opens the location settings screen. No callback runs for
                            // this button, and the result of the user's change is not reported
                            // back.
                            public void onClick(final DialogInterface dialog, final int id) {
                                context.startActivity(new Intent(android.provider.Settings.
                                        ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.No),
                        dismissListener);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as askForGpsOn, but with the message used when GPS is already on.
     */
    public static void askForGpsOff(Activity context,
                           DialogInterface.OnClickListener dismissListener) {

        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        createGpsDialog(context, R.string.lbl_gps_on, dismissListener);
    }
}
