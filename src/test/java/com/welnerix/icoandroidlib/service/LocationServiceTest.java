/*
 * Tests LimitiLocationService with Robolectric's LocationManager. Fixes are read back from the
 * app's broadcasts with the service's location-update action, through their "location" extra. The
 * tests check that with GPS on and a radius only fixes far enough apart are broadcast, and that
 * nothing is broadcast after the service is destroyed. They check that with both providers off the
 * service stops itself, even on a restart with no intent. They also check that a debug subclass
 * broadcasts a replayed route without any simulated fixes.
 */
package com.welnerix.icoandroidlib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.welnerix.rer.limiti.TestSupport;
import com.welnerix.rer.limiti.service.LimitiLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** The service as the app runs it, but on the debug feed. */
    public static class DebugLocationService extends LimitiLocationService {
        @Override
        public boolean isDebug() {
            // Forcing isDebug to true switches the otherwise unchanged service to its debug feed.
            return true;
        }
    }

    private static List<Location> broadcastFixes() {
        List<Location> fixes = new ArrayList<>();
        // All broadcasts recorded in the application are scanned, and those with other actions are
        // skipped.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (LimitiLocationService.LOCATION_UPDATE_INTENT_ACTION_NAME.equals(intent.getAction())) {
                fixes.add(intent.getParcelableExtra("location"));
            }
        }
        return fixes;
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void onlyMovesBeyondTheRadiusAreBroadcast() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The radius of 500 is compared with the metre distances noted on the fixes below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LimitiLocationService.class).putExtra("radius", 500.0);
        ServiceController<LimitiLocationService> service = Robolectric.buildService(LimitiLocationService.class, start).create().startCommand(0, 1);

        // Fixes 4 s apart, past the service's 3 s minimum time.
        for (Location fix : new Location[] {fix(44.5000, 11.3400), fix(44.5010, 11.3400) /* about 110 m */,
                fix(44.5100, 11.3400) /* about 1.1 km */}) {
            fix.setTime(System.currentTimeMillis());
            // Idling four seconds after each fix advances Robolectric's clock, so each fix's
            // elapsed-time stamp is four seconds after the previous one.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        List<Location> fixes = broadcastFixes();
        // The first fix and the 1.1 km move are broadcast, while the 110 m move stays inside the
        // 500 m radius.
        assertEquals(2, fixes.size());
        // The second broadcast is the fix at latitude 44.51.
        assertEquals(44.51, fixes.get(1).getLatitude(), 1e-9);

        service.destroy();
        shadowOf(lm).simulateLocation(fix(45.0, 11.0));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy a further fix is not broadcast, so the count stays at 2.
        assertEquals(2, broadcastFixes().size());
    }

    @Test
    public void providerOffStopsTheService() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ServiceController<LimitiLocationService> service = Robolectric.buildService(LimitiLocationService.class).create().startCommand(0, 1);
        // With GPS and network both off, the service stops itself on start.
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
        // The system restarts a sticky service with no intent.
        service.get().onStartCommand(null, 0, 2);
        // A null intent still leads to a self-stop.
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void debugFeedReplaysItsRoute() throws Exception {
        ServiceController<DebugLocationService> service = Robolectric.buildService(DebugLocationService.class).create().startCommand(0, 1);
        // The debug feed broadcasts on its own, so the test waits until the first fix arrives.
        TestSupport.waitFor(() -> !broadcastFixes().isEmpty());
        service.destroy();
        // The first broadcast is the start of the replayed route.
        assertEquals(44.50933, broadcastFixes().get(0).getLatitude(), 1e-9);
        assertEquals(11.36230, broadcastFixes().get(0).getLongitude(), 1e-9);
    }
}
