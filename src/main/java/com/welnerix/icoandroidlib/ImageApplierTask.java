/*
 * Loads a bitmap for one ImageView off the UI thread and then shows it. doInBackground looks first
 * in the manager's memory cache, then in its disk cache for URLs, then downloads the URL or reads
 * the local file, filling the caches along the way. onPostExecute scales the result to the view's
 * measured width and applies it with the requested alpha. The target, context and alpha are copied
 * into fields during the background step because onPostExecute reads them later.
 */
package com.welnerix.icoandroidlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welnerix.icoandroidlib.util.GraphicsUtil;

import java.io.File;

public class ImageApplierTask extends
		AsyncTask<ImageApplierTask.ImageApplierTaskParams, Void, Bitmap> {

	private ImageView target;
	private Context context;
	private int alpha = 255;

	private MultiThreadImageManager manager;
	

	/**
	 * Carries one request: a target view, either a URL or a local file, an alpha from 0 to 255
	 * that defaults to opaque, and a context whose resources build the drawable.
	 */
	public static class ImageApplierTaskParams {
		ImageView imageViewTarget;
		String imageUrl;
		File imageFile;
		private int alpha = 255;
		Context context;

		public ImageApplierTaskParams(ImageView target, String imageUrl, Context context) {
			imageViewTarget = target;
			this.imageUrl = imageUrl;
			this.context = context;
		}

		public ImageApplierTaskParams(ImageView target, String imageUrl, int alpha, Context context) {
			imageViewTarget = target;
			this.imageUrl = imageUrl;
			this.alpha = alpha;
			this.context = context;
		}

		public ImageApplierTaskParams(ImageView target, File imageFile, Context context) {
			imageViewTarget = target;
			this.imageFile = imageFile;
			this.context = context;
		}

		public ImageApplierTaskParams(ImageView target, File imageFile, int alpha, Context context) {
			imageViewTarget = target;
			this.imageFile = imageFile;
			this.alpha = alpha;
			this.context = context;
		}
	}

	public ImageApplierTask(MultiThreadImageManager multiThreadImageManager) {
		manager = multiThreadImageManager;
	}

	/**
	 * Only the first params object is used; any further ones passed to execute are ignored.
	 */
	@Override
	protected Bitmap doInBackground(ImageApplierTaskParams... arg) {
		String imageUrl = arg[0].imageUrl;
		File imageFile = arg[0].imageFile;
		target = arg[0].imageViewTarget;
		context = arg[0].context;
		alpha = arg[0].alpha;
		String imageName = "";

		// Search for an image with the file name
		// Get file name
		if (imageFile != null) {
			imageName = getImageName(imageFile);
		}
		// When both a file and a URL are set, the URL's name wins. A URL ending in /img/cat.png
		// yields the key cat.png, so URLs ending in the same name share one cache entry.
		if (imageUrl != null) {
			imageName = getImageName(imageUrl);
		}

		// Search on mem cache
		Bitmap result = searchImageInRamCache(imageName);

		//If not found:
		if (result == null) {
			
			//Search in disk cache first
			if (imageUrl != null) {
				// The disk cache is consulted only for URLs; local files are read directly further
				// down.
				result = searchImageInDiskCache(imageName);
			}
			
			if (result != null){
				putImageInRamCache(imageName,result);
			}else{
				
				//If not found in disk cache and it is a remote url:
				//Download it first
				if (imageUrl != null) {
					File downloadedImageFile = createDestinationCacheFileFor(imageName);
					IoUtil.downloadFileFromUrl(imageUrl, downloadedImageFile);

					//Once downloaded to disk, load it from disk
					if (downloadedImageFile.exists()) {
						result = GraphicsUtil.imageFromFile(downloadedImageFile);

						//Add the image to the memory and disk caches
						putImageInRamCache(imageName, result);
						putImageInDiskCache(downloadedImageFile);
						// Returns early so the local-file branch below is skipped; if the download
						// leaves no file, a URL-only request ends with null.
						return result;
					}
				}
				
				//If it is a local file: load it directly
				if (imageFile != null) {
					result = GraphicsUtil.imageFromFile(imageFile);
					putImageInRamCache(imageName, result);
				} else {
					result = null;
				}
			}
		}
		
		return result;
	}

	private void putImageInDiskCache(File imageFile) {
		manager.addImageInDiskCache(imageFile);
	}

	private File createDestinationCacheFileFor(String imageName) {
		return new File(manager.getDiskCacheFolder(), imageName);
	}

	private void putImageInRamCache(String imageName, Bitmap result) {
		manager.addBitmapToMemoryCache(imageName, result);
	}

	private Bitmap searchImageInDiskCache(String imageName) {
		return manager.getBitmapFromDiskCache(imageName);
	}

	private Bitmap searchImageInRamCache(String imageName) {
		return manager.getBitmapFromMemCache(imageName);
	}

	private String getImageName(String imageUrl) {
		String[] split = imageUrl.split("/");
		return split[split.length - 1];
	}

	private String getImageName(File imageFile) {
		return imageFile.getName();
	}

	protected void onPostExecute(Bitmap result) {
		// A null result leaves the view unchanged.
		if (result != null) {
			Bitmap bMap;
			// Scales to the view's width while keeping the aspect ratio: a 400x300 bitmap in a
			// view measured 200 wide becomes 200x150, using integer division. A view that has not
			// been measured gets the bitmap unscaled.
			if (target.getMeasuredWidth() > 0 && target.getMeasuredHeight() > 0) {
				int height = (target.getMeasuredWidth() * result.getHeight())
						/ result.getWidth();
				bMap = Bitmap.createScaledBitmap(result,
						target.getMeasuredWidth(), height, true);
			} else {
				bMap = result;
			}

			Drawable drawable = new BitmapDrawable(context.getResources(), bMap);
			drawable.setAlpha(alpha);
			target.setImageDrawable(drawable);
			target.invalidate();

		}
	}
}
