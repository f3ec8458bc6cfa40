/*
 * Shares the Google map handle, z-index and visibility among the Google layer classes; layers
 * start visible with z-index 0 until subclasses set them.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.welnerix.icoandroidlib.maps.MapLayerInterface;

public abstract class GMapAbstractLayer implements MapLayerInterface {
	protected GoogleMap googleMap;
	protected float zIndex;
	protected boolean visibility=true;

	@Override
	public float getZIndex() {
		return zIndex;
	}

	@Override
	public boolean isVisibility() {
		return visibility;
	}
	
}
