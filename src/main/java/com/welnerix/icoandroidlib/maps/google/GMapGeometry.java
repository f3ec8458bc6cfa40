/*
 * Common base for the Google map geometry classes, adding no members of its own.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.welnerix.icoandroidlib.maps.MapGeometry;

public abstract class GMapGeometry implements MapGeometry {	
	
}
