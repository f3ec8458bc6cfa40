/*
 * Marker interface for polygon geometry; it adds nothing to MapGeometry.
 */
package com.welnerix.icoandroidlib.maps;

public interface MapPolygon extends MapGeometry {
}
