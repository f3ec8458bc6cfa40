package com.welnerix.icoandroidlib.maps;

/**
 * This interface represents the abstraction of a vector geometries covered from GeoJSON spec.
 *
 */
public interface MapGeometry extends MapObject {
    /**
     * Style shared by all vector geometries: stroke width and color, and fill color.
     */
    double getStrokeWidth();
    void   setStrokeWidth(double width);
    int    getStrokeColor();
    void   setStrokeColor(int color);
    int    getFillColor();
    void   setFillColor(int color);
}
