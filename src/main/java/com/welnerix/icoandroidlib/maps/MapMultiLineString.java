package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

/**
 * MultiLineString is an array of LineString coordinate arrays.
 */
public interface MapMultiLineString extends MapGeometry {
    /**
     * One inner list of positions per line.
     */
    ArrayList<ArrayList<MapLocation>> getPointsLocation();
}
