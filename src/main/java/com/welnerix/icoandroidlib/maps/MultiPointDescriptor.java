/*
 * Wraps a list of point descriptors as one geometry; getPoints returns the stored list, not a
 * copy.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;
import java.util.List;

public class MultiPointDescriptor extends GeometryDescriptor {
	
	ArrayList<PointDescriptor> points;
	
	public MultiPointDescriptor(ArrayList<PointDescriptor> points) {
		this.points=points;
	}

	public List<PointDescriptor> getPoints() {
		return points;
	}

}
