/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps.model;

/**
 * What every object on the stand-in map shares: z-index, visibility and removal.
 */
public abstract class MapObject {

    float zIndex;
    boolean visible = true;
    boolean removed;

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        removed = true;
    }

    /** True until remove() is called; the stand-in map lists only such objects. */
    public boolean isOnMap() {
        return !removed;
    }
}
