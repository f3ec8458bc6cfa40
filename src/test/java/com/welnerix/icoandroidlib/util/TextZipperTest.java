/*
 * Round-trips 200 repeated JSON records with accented characters through TextZipper. The
 * compressed bytes must be fewer than a quarter of the text's character count, and the
 * decompressed text must match exactly.
 */
package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextZipperTest {

    @Test
    public void decompressGivesBackTheText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("{\"limpunt_desc\":\"Città di Forlì, località n. ").append(i).append("\"}");
        }
        byte[] zipped = TextZipper.compress(text.toString());
        assertTrue(zipped.length < text.length() / 4);
        assertEquals(text.toString(), TextZipper.decompress(zipped));
    }
}
