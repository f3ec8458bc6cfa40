package com.welnerix.icoandroidlib.maps;

/**
 * This interface represents abstract cover for a generic map object (e.g. marker, polygon, etc)
 * This interface applies to MapGeometry implementations, and shares three common properties:
 *      1- Visibility.
 *      2- clear.
 *      3- Z-Index (if object will be printed on canvas, it is covering by MapGeometry)
 */
public interface MapObject {
    /**
     * Visibility, z-index and clear are shared by every map object, markers included.
     */
    boolean isVisibility();

    void setVisibility(boolean visibility);

    float getZIndex();

    void setZIndex(float zIndex);

    void clear();
}
