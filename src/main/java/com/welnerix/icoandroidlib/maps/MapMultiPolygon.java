package com.welnerix.icoandroidlib.maps;

/**
 * MultiPolygon is an array of Polygon coordinate arrays.
 */
public interface MapMultiPolygon extends MapGeometry {

}
