package com.welnerix.icoandroidlib.maps;

import java.util.HashMap;

/**
 * Plain holder filled by GeoJSON2FeatureCollection; id stays null when the source feature has
 * none.
 */
public class FeatureDescriptor {

    //#Attributes:
    // General:
    /**
     * A global unique identifier.
     */
    private String id = null;

    /**
     * It represents the geometry object descriped on the feature.
     */
    private GeometryDescriptor geometry;

    /**
     * It provides all Java Objects key/values describe by geometry object.
     */
    private HashMap<String, Object> properties;


    /**
     * @param geometry
     */
    public FeatureDescriptor(GeometryDescriptor geometry) {
        this.geometry = geometry;
        properties = new HashMap<>();
    }

    /**
     * @param id, geometry
     */
    public FeatureDescriptor(String id, GeometryDescriptor geometry) {
        this.id = id;
        this.geometry = geometry;
        properties = new HashMap<>();
    }

    /**
     * @param id, geometry, properties
     */
    public FeatureDescriptor(String id, GeometryDescriptor geometry, HashMap<String, Object> properties) {
        this.id = id;
        this.geometry = geometry;
        // The given map is kept, not copied, and is not checked for null.
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public GeometryDescriptor getGeometryDescriptor() {
        return geometry;
    }

    /**
     * Returns the live map; the parser fills it after construction.
     */
    public HashMap<String, Object> getProperties() {
        return properties;
    }
}
