/*
 * Resolves a chain of folders on external storage: a top folder, an app folder inside it, and
 * image, general and PDF cache folders inside the app folder. Each folder name comes from a string
 * resource. Every getter calls the getter for its parent and creates any missing directories, so
 * calling a leaf getter alone is enough. The result of mkdirs is ignored, so if creation fails the
 * returned File may not exist.
 */
package com.welnerix.rer.limiti.util;

import android.content.Context;
import android.os.Environment;

import com.welnerix.rer.limiti.R;

import java.io.File;

public class PathsUtil {
	
	public static File getRerFolder(Context context) {
		File rerFolder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.path_external_rer_folder_name));
		if(!rerFolder.exists()) {
			rerFolder.mkdirs();
		}
		return rerFolder;
	}
	public static File getAppFolder(Context context) {
		// Every call rebuilds the parent path through getRerFolder and repeats its existence
		// check.
		File appFolder = new File(PathsUtil.getRerFolder(context), context.getString(R.string.path_external_app_folder_name));
		if(!appFolder.exists()) {
			appFolder.mkdirs();
		}
		return appFolder;
	}
	public static File getImageCacheDir(Context context) {
		File imageCacheDir = new File(PathsUtil.getAppFolder(context), context.getString(R.string.path_external_img_folder));
		if(!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
		return imageCacheDir;
	}
	public static File getGeneralCacheDir(Context context) {
		File generalCacheDir = new File(PathsUtil.getAppFolder(context), context.getString(R.string.path_external_cache_folder));
		if(!generalCacheDir.exists()) {
			generalCacheDir.mkdirs();
		}
		return generalCacheDir;
	}
	
	public static File getPDFCacheDir(Context context) {
		File pdfCacheDir = new File(PathsUtil.getAppFolder(context), context.getString(R.string.path_external_pdf_folder));
		if(!pdfCacheDir.exists()) {
			pdfCacheDir.mkdirs();
		}
		return pdfCacheDir;
	}

}
