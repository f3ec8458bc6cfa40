/*
 * Declares a map layer that holds markers, built from MarkerDescriptor values and returned as
 * MapMarker handles for later lookup or removal.
 */
package com.welnerix.icoandroidlib.maps;

import java.util.List;

public interface MarkersLayer extends MapLayerInterface {
	public abstract boolean containsMarker(MapMarker object);
	public abstract List<MapMarker> getMarkers();
	public abstract int size();
	public abstract MapMarker addMarker(MarkerDescriptor descriptor);
	public abstract void removeMarker(MapMarker object);
}
