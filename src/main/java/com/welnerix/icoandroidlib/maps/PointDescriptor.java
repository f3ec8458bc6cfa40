/*
 * Wraps a single MapLocation as a point geometry descriptor.
 */
package com.welnerix.icoandroidlib.maps;

public class PointDescriptor extends GeometryDescriptor {
	
	MapLocation point;
	
	public PointDescriptor(MapLocation point) {
		this.point=point;
	}
	
	public MapLocation getPoint() {
		return point;
	}
	
}
