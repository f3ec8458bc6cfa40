/*
 * Checks that an image loaded by a remote image view is saved in the image cache directory under
 * the last segment of its URL. It then checks that a later view asking for the same file name from
 * a host that cannot answer still gets a bitmap, so the cache is read before the network. The
 * shared manager singleton is first cleared by reflection, so the first view in the test creates
 * it from an activity context. The last assertion then checks which context the singleton holds.
 */
package com.welnerix.icoandroidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.welnerix.rer.limiti.TestSupport;
import com.welnerix.rer.limiti.util.PathsUtil;
import com.welnerix.rer.limiti.view.LimitiRemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {

    @Test
    public void aDownloadedImageIsCachedUnderItsFileName() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The manager is made anew here, from a view inside an activity.
        Field manager = MultiThreadImageManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The field is static, so the target passed is null; clearing it makes the next view build
        // a new manager.
        manager.set(null, null);
        LimitiRemoteImageView first = new LimitiRemoteImageView(Robolectric.buildActivity(Activity.class).setup().get());
        first.setImageUrl("http://127.0.0.1:8765/foto/cache_prova.png");
        TestSupport.waitFor(() -> first.getDrawable() != null);
        assertEquals(160, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(PathsUtil.getImageCacheDir(context), "cache_prova.png").exists());

        // Nothing answers on port 1: the image can only come from the cache.
        LimitiRemoteImageView second = new LimitiRemoteImageView(context);
        second.setImageUrl("http://127.0.0.1:1/altrove/cache_prova.png", 128);
        TestSupport.waitFor(() -> second.getDrawable() != null);
        assertNotNull(((BitmapDrawable) second.getDrawable()).getBitmap());
        // The manager outlives every activity, so it keeps the app's context, never one of theirs.
        assertSame(context, MultiThreadImageManager.instance(null, null).getContext());
    }
}
