/*
 * Holds a multi-line-string geometry as a list of line-string descriptors; the constructor keeps
 * the given list itself, and the getter returns that same list.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

public class MultiLineStringDescriptor extends GeometryDescriptor {
	
	ArrayList<LineStringDescriptor> lineStrings;
	
	public MultiLineStringDescriptor(ArrayList<LineStringDescriptor> lineStrings) {
		this.lineStrings=lineStrings;
	}

	public ArrayList<LineStringDescriptor> getLineStrings() {
		return lineStrings;
	}
	
}
