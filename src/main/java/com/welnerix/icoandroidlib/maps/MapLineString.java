/*
 * Line geometry that exposes its ordered point locations.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

public interface MapLineString extends MapGeometry {
    ArrayList<MapLocation> getPointsLocation();
}
