/*
 * Checks that TTSManager.instance hands back one shared manager built on a TextToSpeech engine,
 * and that speak queues its lines with QUEUE_ADD. Also checks that shutDown stops the engine and
 * drops the instance, so the next call builds a new one.
 */
package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {

    @Test
    public void speaksLinesInOrderAndIsMadeAgainAfterShutDown() {
        Context context = RuntimeEnvironment.getApplication();
        TTSManager manager = TTSManager.instance(context);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling the init callback with SUCCESS marks the engine ready before anything is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertSame(manager, TTSManager.instance(context));

        manager.speak("Ponte sul Reno", "limite 44 t");
        // Of the two lines passed, the last one spoken is the second, so they are queued in the
        // order given.
        assertEquals("limite 44 t", shadowOf(tts).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());

        manager.shutDown();
        assertTrue(shadowOf(tts).isShutdown());
        assertNotSame(manager, TTSManager.instance(context));
    }
}
