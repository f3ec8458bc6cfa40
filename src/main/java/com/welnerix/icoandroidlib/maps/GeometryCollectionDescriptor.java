package com.welnerix.icoandroidlib.maps;

import java.util.ArrayList;

/**
 * GeometryCollection objects define objects that may consists of different geometries (Point, Polygon, etc.)
 *
 */
public class GeometryCollectionDescriptor extends GeometryDescriptor {
    /**
     * Child descriptors in input order; a child may itself be a collection. The list is kept as
     * given.
     */
    ArrayList<GeometryDescriptor> geometries;

    /**
     * @param geometries
     */
    public GeometryCollectionDescriptor(ArrayList<GeometryDescriptor> geometries) {
        this.geometries = geometries;
    }

    public ArrayList<GeometryDescriptor> getGeometries() {
        return geometries;
    }
}
