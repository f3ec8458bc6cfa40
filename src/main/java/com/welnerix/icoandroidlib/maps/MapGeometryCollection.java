/*
 * Marker interface for geometries made of several member geometries.
 */
package com.welnerix.icoandroidlib.maps;

public interface MapGeometryCollection extends MapGeometry {
}
