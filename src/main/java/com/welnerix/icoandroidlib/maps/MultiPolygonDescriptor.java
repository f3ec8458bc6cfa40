/*
 * Holds a multi-polygon geometry as a list of polygon descriptors, stored and returned as given.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

public class MultiPolygonDescriptor extends GeometryDescriptor {
	
	/**
	 * The constructor always overwrites this empty default, so a null argument leaves the field
	 * null.
	 */
	ArrayList<PolygonDescriptor> polygons=new ArrayList<PolygonDescriptor>();
	
	public MultiPolygonDescriptor(ArrayList<PolygonDescriptor> polygons) {
		this.polygons=polygons;
	}

	public ArrayList<PolygonDescriptor> getPolygons() {
		return polygons;
	}

}
