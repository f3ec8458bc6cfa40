package com.welnerix.icoandroidlib;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class IoUtil {

	protected static final String LOG_TAG = "IcoAndroidLib";

	/**
	 * Copies an asset into destDir under its own file name (see extractFileName).
	 *
	 * @return true when the copy is complete, false on any error
	 */
	public static boolean copyFileFromAssetsToSDCard(AssetManager assetManager, String assetsFileName, String destDir) {
		try {
			InputStream in = assetManager.open(assetsFileName);
			copy(in, new File(destDir, extractFileName(assetsFileName)));
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * The part after the last '/', so "docs/info.pdf" gives "info.pdf".
	 */
	public static String extractFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Downloads url into destination; on an error no file is left behind.
	 *
	 * @return true when the file was downloaded
	 */
	public static boolean downloadFileFromUrl(String url, File destination) {
		try {
			copy(new URL(url).openStream(), destination);
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "downloadFileFromUrl(\"" + url + "\")", e);
			destination.delete();
			return false;
		}
	}

	private static void copy(InputStream in, File destination) throws IOException {
		OutputStream out = new FileOutputStream(destination);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
