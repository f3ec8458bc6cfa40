/*
 * Describes a polygon by its outer ring and a list of hole rings, each ring a list of locations;
 * both lists are stored and returned as given.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

public class PolygonDescriptor extends GeometryDescriptor {

	/**
	 * These empty defaults are always replaced in the constructor, even by null.
	 */
	ArrayList<MapLocation> externalRingPoints=new ArrayList<MapLocation>();
	ArrayList<ArrayList<MapLocation>> holeRingsPoints=new ArrayList<ArrayList<MapLocation>>();
	
	public PolygonDescriptor(ArrayList<MapLocation> externalRingPoints, ArrayList<ArrayList<MapLocation>> holeRingsPoints) {
		this.externalRingPoints=externalRingPoints;
		this.holeRingsPoints=holeRingsPoints;
	}
	
	public ArrayList<MapLocation> getExternalRingPoints() {
		return externalRingPoints;
	}

	public ArrayList<ArrayList<MapLocation>> getHoleRingsPoints() {
		return holeRingsPoints;
	}
	
}
