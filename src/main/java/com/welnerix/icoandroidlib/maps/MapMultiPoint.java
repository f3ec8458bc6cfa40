/*
 * Multi-point geometry with point locations and a shared radius.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

public interface MapMultiPoint extends MapGeometry {
    ArrayList<MapLocation> getPointsLocation();
    double getRadius();
    void setRadius(double radius);
}
