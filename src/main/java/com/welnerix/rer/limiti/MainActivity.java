/*
 * Entry activity that optionally logs an app-use statistic on a background thread, then asks for
 * external storage write and read permissions before moving on to SplashScreenActivity. The
 * permission helper returns a request code, which is kept in a field so that
 * onRequestPermissionsResult can tell its own answer from others. A denial shows a toast and
 * closes the activity, and back presses are ignored while it waits.
 */
package com.welnerix.rer.limiti;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.welnerix.icoandroidlib.util.PermissionUtils;
import com.welnerix.icoandroidlib.util.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    //~ Instance fields --------------------------------------------------------
    private int permRequestCode = -1;
    private List<String> requestPermissions;

    //~ Methods ----------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The switch comes from a boolean resource, so turning logging on or off needs no code
        // change.
        boolean log_stats = getResources().getBoolean(R.bool.log_stats);
        if (log_stats) {
            // AppUse update
            Thread thread = new Thread() {
                public void run() {
                    // Runs on its own thread so the call does not hold up onCreate, and the
                    // permission check below starts at once without waiting for it.
                    StatisticsManager.logAppUse(MainActivity.this, getResources().getString(R.string.app_id));
                }
            };
            thread.start();
        }
        checkPermAndGoToSplash();
    }

    //~ Methods ----------------------------------------------------------------
    private void checkPermAndGoToSplash() {
        requestPermissions = new ArrayList<>();
        requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The returned code is kept for matching in onRequestPermissionsResult; until this runs
        // the field holds -1.
        permRequestCode = PermissionUtils.requestPermissions(this, requestPermissions,
                getResources().getString(R.string.str_perm_rationale_msg));
        // 0 means all permissions are already granted
        if (permRequestCode == 0) {
            goToSplash();
        }
    }

    private void goToSplash() {
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The override does nothing, so back cannot leave the activity while the permission prompt
        // is pending.
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {

        if (requestCode == permRequestCode) {
            boolean allPermissionsGranted = true;
            // ANDs every grant result into one flag; an empty grantResults array leaves the flag
            // true and still opens the splash screen.
            for (int i = 0; i < grantResults.length; i++) {
                allPermissionsGranted = (allPermissionsGranted && (grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            if (allPermissionsGranted) {
                goToSplash();
            } else {
                Toast.makeText(this, R.string.str_perm_mandatory_denied, Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        } else {
            // Request codes not issued by this activity are handed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
