package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.welnerix.icoandroidlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        shadowOf(Looper.getMainLooper()).idle();
        Intent drive = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/html", drive.getType());
        assertEquals("http://drive.google.com/viewer?url=" + PDF_URL, drive.getDataString());
    }
}
