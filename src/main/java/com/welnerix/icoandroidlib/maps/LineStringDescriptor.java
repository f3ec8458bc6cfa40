package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

/**
 * A LineString object is an array of two or more positions.
 * A Position is an array of numbers. There must be at least two elements, and may be more.
 * The order of elements must follow WGS 84 axis order: [Longitude, Latitude, Altitude] (in case
 * of altitude information is required).
 *
 */
public class LineStringDescriptor extends GeometryDescriptor {

    /**
     * Always replaced by the constructor argument, kept as given; no minimum point count is
     * checked here.
     */
    ArrayList<MapLocation> linePoints = new ArrayList<>();

    public LineStringDescriptor(ArrayList<MapLocation> linePoints) {
        this.linePoints = linePoints;
    }

    public ArrayList<MapLocation> getLinePoints() {
        return linePoints;
    }
}
