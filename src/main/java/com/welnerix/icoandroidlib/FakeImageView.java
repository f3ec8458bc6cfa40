/*
 * ImageView that remembers the last bitmap set on it and reports it to a listener given at
 * construction.
 */
package com.welnerix.icoandroidlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class FakeImageView extends ImageView{
	
	private Bitmap source;
	private ImageReadyListener listener;

	public FakeImageView(Context context, ImageReadyListener l) {
		super(context);
		listener = l;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		source = bm;
		// The listener is called before the bitmap is displayed and must not be null.
		listener.imageIsReady(source);
		super.setImageBitmap(bm);
	}
	
	public Bitmap getImage(){
		return source;
	}
	
	public interface ImageReadyListener{
		public void imageIsReady(Bitmap bm);
	}
}
