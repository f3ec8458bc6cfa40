/*
 * Turns a string into GZIP-compressed UTF-8 bytes and back.
 */
package com.welnerix.icoandroidlib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shrinks long texts, such as a GeoJSON document, to fit an intent extra: UTF-8, then GZIP.
 */
public class TextZipper {

	public static byte[] compress(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(bytes);
		zip.write(text.getBytes("UTF-8"));
		// Closing writes the GZIP trailer; toByteArray before it would return incomplete data.
		zip.close();
		return bytes.toByteArray();
	}

	public static String decompress(byte[] compressed) throws IOException {
		GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(compressed));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = zip.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		zip.close();
		// Decoding the whole output at once keeps multi-byte characters that straddle two
		// 4096-byte reads intact.
		return bytes.toString("UTF-8");
	}
}
