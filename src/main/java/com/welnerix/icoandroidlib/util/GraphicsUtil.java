package com.welnerix.icoandroidlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class GraphicsUtil {

	/**
	 * Decodes an image file; null when the file is missing or not an image.
	 */
	public static Bitmap imageFromFile(File imageFile) {
		return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
	}
}
