package com.welnerix.icoandroidlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.welnerix.icoandroidlib.ImageApplierTask.ImageApplierTaskParams;
import com.welnerix.icoandroidlib.util.GraphicsUtil;

import java.io.File;
import java.util.HashMap;

public final class MultiThreadImageManager {
	
	/**
	 * One instance per process. The context and cache folder of the first call are kept, and later
	 * arguments are ignored.
	 */
	private static MultiThreadImageManager instance = null;
	private Context context;
	private LruCache<String, Bitmap> cache;
	private HashMap<String, File> diskCache;
	private File diskCacheFolder;

	/**
	 * Gets an instance for this class
	 * @param context A Context object that must be the app context to avoid app segmentation
	 * @param cacheFolder A disk folder for disk cache
	 * @return A loaded instance of MultiThreadImageManager
	 */
	public static synchronized MultiThreadImageManager instance(Context context, File cacheFolder){
		if(instance == null){
			instance = new MultiThreadImageManager(context, cacheFolder);
		}
		
		return instance;
	}
	
	/**
	 * Creates a new instance of MultiThreadImageManager
	 */
	private MultiThreadImageManager(Context context, File cacheFolder){
		this.context = context;
		this.diskCacheFolder = cacheFolder;
		// The folder is created before initCache lists its files.
		if(!diskCacheFolder.exists()){
			diskCacheFolder.mkdirs();
		}
		initCache();
	}
	
	/**
	 * Initializes cache dependencies
	 */
	private void initCache(){
		
		// Sizes are in kilobytes, matching sizeOf. A 64 MB heap gives 65536 KB, and the cache
		// limit is 8192 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		final int cacheMemory = maxMemory / 8;
		
		cache =	new LruCache<String, Bitmap>(cacheMemory) {
			 @Override
             protected int sizeOf(String key, Bitmap bitmap) {
				 // Row bytes times height, in whole KB. A 100x100 ARGB_8888 bitmap is 40000 bytes,
				 // which counts as 39; a bitmap under 1 KB counts as 0.
				 return (int) (getSizeInBytes(bitmap) / 1024);
             }
			 
             public long getSizeInBytes(Bitmap bitmap) {
            	 return (bitmap.getRowBytes() * bitmap.getHeight());
             }
		};
		
		diskCache = new HashMap<String, File>();
		// The disk index is rebuilt from the folder contents, keyed by file name, the same key the
		// task derives from a URL.
		File[] diskImg = diskCacheFolder.listFiles();
		for(File f : diskImg){
			diskCache.put(f.getName(), f);
		}
		
	}
	
	/**
	 * Takes a url and a target ImageView to lazy load an image into the previously created ImageView
	 * @param imageUrl A url of this image to get it by using your web connection. 
	 * @param target An ImageView to apply the loaded bitmap
	 */
	public synchronized void applyImageTo(String imageUrl, ImageView target){
		// Each call starts a new task, even when the same target already has one running.
		ImageApplierTaskParams parameters = new ImageApplierTaskParams(target, imageUrl, context);
		new ImageApplierTask(this).execute(parameters);
	}
	
	/**
	 * Takes a File and a target ImageView to lazy load an image into the previously created ImageView
	 * @param imageFile A File of the desired image
	 * @param target An ImageView to apply the loaded bitmap
	 */
	public synchronized void applyImageTo(File imageFile, ImageView target){
		ImageApplierTaskParams parameters = new ImageApplierTaskParams(target, imageFile, context);
		new ImageApplierTask(this).execute(parameters);
	}

	/**
	 * Takes a url and a target ImageView to lazy load an image into the previously created ImageView
	 * @param imageUrl A url of this image to get it by using your web connection. 
	 * @param target An ImageView to apply the loaded bitmap
	 */
	public synchronized void applyImageTo(String imageUrl, ImageView target, int alpha){
		ImageApplierTaskParams parameters = new ImageApplierTaskParams(target, imageUrl, alpha, context);
		new ImageApplierTask(this).execute(parameters);
	}
	
	/**
	 * Takes a File and a target ImageView to lazy load an image into the previously created ImageView
	 * @param imageFile A File of the desired image
	 * @param target An ImageView to apply the loaded bitmap
	 */
	public synchronized void applyImageTo(File imageFile, ImageView target, int alpha){
		ImageApplierTaskParams parameters = new ImageApplierTaskParams(target, imageFile, alpha, context);
		new ImageApplierTask(this).execute(parameters);
	}
	
	/**
	 * Puts a bitmap in the cache
	 * @param key A key set to this bitmap. The best way is to set the file name
	 * @param bitmap The image to put
	 */
	void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		 // The first bitmap stored under a key is kept; later bitmaps with the same key are
		 // ignored until it is evicted.
		 if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
		 	cache.put(key, bitmap);
		 }
	}
	
	/**
	 * Gets a cached bitmap with a concrete name (file name)
	 * @param key A key set to this bitmap. The best way is to set the file name
	 * @return A bitmap if the associated key exists or null if not
	 */
	Bitmap getBitmapFromMemCache(String key) {
		return cache.get(key);
	}

	Context getContext() {
		return context;
	}
	
	File getDiskCacheFolder(){
		return diskCacheFolder;
	}

	Bitmap getBitmapFromDiskCache(String imageName) {
		// Decodes the file on every call; the caller puts the result in the memory cache.
		File imageFile = diskCache.get(imageName);
		if(imageFile != null){
			return GraphicsUtil.imageFromFile(imageFile);
		}else{
			return null;
		}
	}

	void addImageInDiskCache(File imageFile) {
		if(imageFile != null){
			// Keyed by file name so later lookups by image name find it.
			diskCache.put(imageFile.getName(), imageFile);
		}

	}

}
