/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps.model;

public final class TileOverlay extends MapObject {

    private final UrlTileProvider tileProvider;
    private int cacheClears;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.tileProvider;
    }

    public UrlTileProvider getTileProvider() {
        return tileProvider;
    }

    /** The real map then asks its provider for every tile again. */
    public void clearTileCache() {
        cacheClears++;
    }

    public int getCacheClears() {
        return cacheClears;
    }
}
