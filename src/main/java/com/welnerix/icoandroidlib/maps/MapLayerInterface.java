package com.welnerix.icoandroidlib.maps;

/**
 * This interface represents the layer concept where overlays could be attached
 * to it.
 */
public interface MapLayerInterface {
    /**
     * AbstractMap.removeLayer calls clear before dropping the layer from the map.
     */
    void clear();
    boolean isVisibility();
    void setVisibility(boolean value);
    float getZIndex();
    void setZIndex(float value);
}
