/*
 * Walks the launch chain in order: MainActivity, then the activity it starts next, then
 * MainMapActivity, each built from the intent its predecessor started. The permission request is
 * answered before startNext, so MainActivity has already moved on. nextStarted skips intents that
 * have no component, such as the permission request itself.
 */
package com.welnerix.rer.limiti;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Does the host's part in starting the app: launches MainActivity as Android does, grants the
 * storage permission when it is asked for, starts each activity the app starts, and writes a
 * screenshot of each screen under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();

        Activity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        screenshot(main, "1-main");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Null when the permissions were already granted. Otherwise the grant is recorded on the
        // shadow application and reported back through onRequestPermissionsResult, the way the
        // system would report it.
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            // Every requested permission is answered as granted, with one result for each name.
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        Activity splash = startNext(main);
        screenshot(splash, "2-splash");

        Intent[] next = new Intent[1];
        // The splash starts the map later, so the test polls until an intent appears; the
        // one-element array lets the lambda hand that intent out.
        TestSupport.waitFor(() -> (next[0] = nextStarted(splash)) != null);
        Activity map = Robolectric.buildActivity(MainMapActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(map, "3-map");
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    }

    /** The next activity the app started, other than the permission request. */
    private static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            // Loops past intents that lack a component; a null result means nothing else was
            // started.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity startNext(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        // The class is loaded by name from the intent's component, so any activity the app starts
        // can be built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Layout runs on the main looper, so idling it first gives the root view its size before
        // the bitmap is made from that size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens, relative to the working directory, when it is absent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
