/*
 * Exercises both branches of PDFTools.showPDFUrl. When no activity resolves a PDF view intent, it
 * asks in an alert dialog whether to open the file online, and a positive answer starts a
 * text/html view intent on the Google Drive viewer with the URL encoded. When a viewer is
 * registered, it queues one DownloadManager request that saves the file into the given directory
 * and shows a progress dialog.
 */
package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.welnerix.icoandroidlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PDFToolsTest {

    private static final String PDF_URL = "http://127.0.0.1:8765/portale/guida.pdf";

    @Test
    public void withoutAViewerTheDriveViewerIsOffered() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PDFTools.showPDFUrl(activity, PDF_URL, activity.getCacheDir().getPath());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pdf_show_online_dialog_question), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent drive = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/html", drive.getType());
        // Uri.encode escapes the whole PDF URL, including its ':' and '/', so it travels as a
        // single value of the viewer's url parameter.
        assertEquals("http://drive.google.com/viewer?url=" + Uri.encode(PDF_URL), drive.getDataString());
    }

    @Test
    public void withAViewerTheUrlIsDownloadedIntoTheTempDir() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File dir = activity.getCacheDir();
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "Viewer";
        // Registering an activity for an ACTION_VIEW intent of type application/pdf gives
        // showPDFUrl a viewer to find, which sends it down the download branch.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(dir, "test.pdf")), "application/pdf"), viewer);

        PDFTools.showPDFUrl(activity, PDF_URL, dir.getPath());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(PDF_URL, request.getUri().toString());
        // The file keeps the name from the end of the URL, guida.pdf, inside the directory passed
        // as the third argument.
        assertEquals(Uri.fromFile(new File(dir, "guida.pdf")), request.getDestination());
        assertEquals(activity.getString(R.string.pdf_show_local_progress_title),
                shadowOf(ShadowProgressDialog.getLatestDialog()).getTitle().toString());
    }
}
