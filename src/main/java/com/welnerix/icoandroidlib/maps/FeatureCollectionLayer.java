/*
 * Contract for a layer holding map features, built from descriptors and looked up by ID.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.List;

public interface FeatureCollectionLayer extends MapLayerInterface {
    MapFeature addFeature(FeatureDescriptor descriptor);
    int size();
    void removeFeature(MapFeature feature);
    MapFeature findFeatureByID(String featureID);
    boolean containsFeature(MapFeature feature);
    List<MapFeature> getFeatures();
}
