/*
 * A RemoteImageView whose only change is where it caches images on disk: getDiskCacheFolder
 * returns PathsUtil's image cache directory for the view's context. The three constructors simply
 * forward to the superclass.
 */
package com.welnerix.rer.limiti.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welnerix.icoandroidlib.RemoteImageView;
import com.welnerix.rer.limiti.util.PathsUtil;

import java.io.File;

public class LimitiRemoteImageView extends RemoteImageView {
	public LimitiRemoteImageView(Context context) {
		super(context);
	}

	public LimitiRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LimitiRemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public File getDiskCacheFolder() {
		return PathsUtil.getImageCacheDir(getContext());
	}
}
