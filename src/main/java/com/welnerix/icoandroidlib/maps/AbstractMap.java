/*
 * Keeps a map's layers in a set ordered by ascending z-index, so iteration and getLayers() visit
 * the lowest layer first. Subclasses add layers through addLayer. removeLayer clears a layer
 * before dropping it from the set.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractMap implements MapInterface {
    /**
     * The TreeSet uses this comparator for both order and equality. Two layers with the same
     * z-index count as the same element: the second add is ignored, and containsLayer matches
     * either one. A layer's z-index should not change while it is in the set, because it was
     * placed by its value at insertion.
     */
    protected Set<MapLayerInterface> layers = new TreeSet<MapLayerInterface>(new Comparator<MapLayerInterface>() {
        @Override
        public int compare(MapLayerInterface lhs, MapLayerInterface rhs) {
            return Float.compare(lhs.getZIndex(), rhs.getZIndex());
        }
    });

    @Override
    public Iterator<MapLayerInterface> iterator() {
        return layers.iterator();
    }

    @Override
    public int getLayersNumber() {
        return layers.size();
    }


    public Set<MapLayerInterface> getLayers() {
        return layers;
    }

    public boolean containsLayer(MapLayerInterface layer){
        return layers.contains(layer);
    }

    @Override
    public void removeLayer(MapLayerInterface layer) {
        if(containsLayer(layer)){
            layer.clear();
            getLayers().remove(layer);
        }
    }

    protected void addLayer(MapLayerInterface layer){
        layers.add(layer);
    }

}
