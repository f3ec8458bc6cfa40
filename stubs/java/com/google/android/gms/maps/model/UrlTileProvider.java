/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps.model;

import java.net.URL;

/**
 * The real provider fetches each tile from getTileUrl; the stand-in fetches nothing, and callers
 * may ask it for a tile's URL.
 */
public abstract class UrlTileProvider {

    /** The tile size in pixels; the stand-in fetches no tiles, so it keeps none. */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
