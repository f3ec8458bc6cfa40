/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, worked out against the current camera and the map's size in pixels.
 */
public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
