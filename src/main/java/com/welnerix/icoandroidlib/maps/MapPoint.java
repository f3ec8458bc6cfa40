/*
 * Single-point geometry with a location and an adjustable radius.
 */
package com.welnerix.icoandroidlib.maps;

public interface MapPoint extends MapGeometry {
    MapLocation getLocation();
    double getRadius();
    void setRadius(double radius);


}
