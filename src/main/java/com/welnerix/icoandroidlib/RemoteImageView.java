/*
 * ImageView whose setters hand a file, path or URL to the shared MultiThreadImageManager, which
 * loads the image asynchronously into this view. Subclasses choose the disk cache folder.
 */
package com.welnerix.icoandroidlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public abstract class RemoteImageView extends ImageView {

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Read on every setter call, but only the call that first creates the manager decides which
	 * folder it uses.
	 */
	public abstract File getDiskCacheFolder();

	public void setImageFile(File source) {
		// Passes the app's context, never an activity's: the manager keeps the first it receives.
		MultiThreadImageManager manager = MultiThreadImageManager.instance(
				getContext().getApplicationContext(), getDiskCacheFolder());
		manager.applyImageTo(source, this);
	}

	public void setImageFile(File source, int alpha) {
		MultiThreadImageManager manager = MultiThreadImageManager.instance(
				getContext().getApplicationContext(), getDiskCacheFolder());
		manager.applyImageTo(source, this, alpha);
	}

	/**
	 * The path is wrapped in a File, so it takes the local-file route and is never looked up in
	 * the disk cache.
	 */
	public void setImageFilePath(String source) {
		setImageFile(new File(source));
	}

	public void setImageUrl(String url) {
		MultiThreadImageManager manager = MultiThreadImageManager.instance(
				getContext().getApplicationContext(), getDiskCacheFolder());
		manager.applyImageTo(url, this);
	}

	/**
	 * Alpha ranges from 0 to 255 and is applied to the drawable when loading finishes.
	 */
	public void setImageUrl(String url, int alpha) {
		MultiThreadImageManager manager = MultiThreadImageManager.instance(
				getContext().getApplicationContext(), getDiskCacheFolder());
		manager.applyImageTo(url, this, alpha);
	}
}
