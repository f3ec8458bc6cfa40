/*
 * Covers both answers to MainActivity's storage permission request. With both storage permissions
 * granted up front, setup starts SplashScreenActivity, finishes, and logs the app use, which
 * stores a userId. When one of the two is denied, it finishes with a toast and starts nothing
 * beyond the request.
 */
package com.welnerix.rer.limiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.welnerix.icoandroidlib.util.ConfigurationsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void grantedStoragePermissionsGoOnToTheSplashAndTheUsageIsLogged() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup, so MainActivity can go on without waiting for
        // an answer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The usage ping completes asynchronously, so the test polls for the id instead of reading
        // it at once.
        TestSupport.waitFor(() -> ConfigurationsUtils.getFastSharedPreference(app, "userId") != null);
    }

    @Test
    public void deniedStoragePermissionFinishesWithAToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // One denied result out of two is enough to take the denial branch.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // The first started intent is the permission request itself, and nothing may be started
        // after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.str_perm_mandatory_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
