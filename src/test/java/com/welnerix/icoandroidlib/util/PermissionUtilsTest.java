/*
 * Checks that PermissionUtils.requestPermissions returns 0 and does nothing when every listed
 * permission is already granted. Otherwise it requests only the missing ones, shows the given
 * reason as a toast and returns the request code it used.
 */
package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void zeroWhenGrantedElseTheCodeOfARequestForTheMissingOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the coarse location permission is granted, so the second call below finds the fine
        // one missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        assertEquals(0, PermissionUtils.requestPermissions(activity, Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION), "perché"));
        // A null last request and no toast show that the granted case neither asks nor explains.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());

        int code = PermissionUtils.requestPermissions(activity,
                Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), "perché");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        // The coarse permission, already granted, is left out of the request array.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertEquals("perché", ShadowToast.getTextOfLatestToast());
    }
}
