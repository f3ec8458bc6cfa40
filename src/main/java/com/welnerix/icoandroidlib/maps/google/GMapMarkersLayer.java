/*
 * Keeps the markers created through addMarker in a map keyed by each google marker's id, and
 * passes layer-wide z-index and visibility changes on to every marker it holds. Each GMapMarker
 * registers itself with the info-window click singleton when built, so removeMarker and clear go
 * through the marker's own clear, which unregisters it and removes it from the map, before
 * dropping it from the layer. The googleMap, zIndex and visibility fields are inherited.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MapObject;
import com.welnerix.icoandroidlib.maps.MarkerDescriptor;
import com.welnerix.icoandroidlib.maps.MarkersLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GMapMarkersLayer extends GMapAbstractLayer implements MarkersLayer, Iterable<MapMarker> {

	private HashMap<String,MapMarker> map_markers;

	public GMapMarkersLayer(GoogleMap googleMap, float zIndex) {

		map_markers = new HashMap<String, MapMarker>();

		this.googleMap = googleMap;

		this.zIndex = zIndex;		
	}

	public Iterator<MapMarker> iterator() {

		return map_markers.values().iterator();
	}

	@Override
	public void setZIndex(float zIndex) {
		// Only a new value is applied, so setting the current z-index again touches no marker.
		if(zIndex != this.zIndex) {
			this.zIndex = zIndex;

			for(MapMarker object : map_markers.values())
				object.setZIndex(zIndex);
		}
	}

	@Override
	public MapMarker addMarker(MarkerDescriptor descriptor) {

		GMapMarker marker = new GMapMarker(googleMap, descriptor);

		// The google id is the key that getInfoWindowMarkerProvider4Marker is later given.
		map_markers.put(marker.getMarker().getId(), marker);

		return marker;
	}

	@Override
	public void removeMarker(MapMarker object) {
		// containsValue scans every marker, so this check costs time linear in the layer size.
		if(containsMarker(object)) {
			object.clear();
			// The cast holds because only addMarker fills the map, and it stores GMapMarker
			// instances.
			map_markers.remove(((GMapMarker)object).getMarker().getId());
		}
	}

	@Override
	public boolean containsMarker(MapMarker object) {

		return map_markers.containsValue(object);
	}

	@Override
	public void setVisibility(boolean visibility) {
		// As with z-index, an unchanged visibility value does nothing.
		if(visibility != this.visibility) {
			this.visibility = visibility;

			for(MapObject object : map_markers.values())
				object.setVisibility(visibility);
		}
	}

	@Override
	public int size() {

		return map_markers.size();
	}

	@Override
	public void clear() {

		// Each marker leaves the map and the click registry, then the layer, which is left empty.
		for(MapMarker object : map_markers.values())
			object.clear();
		map_markers.clear();
	}

	@Override
	public List<MapMarker> getMarkers() {

		// A copy, so callers can change the list without changing the layer.
		return new ArrayList<MapMarker>(map_markers.values());
	}

	/**
	 * Retrieve the provider for a given Marker obtained with it's google map id 
	 * @param id
	 */
	public MapMarker.InfoWindowMarkerProvider getInfoWindowMarkerProvider4Marker(String id) {
		
		// An unknown id gives null, as does a known marker with no provider set.
		return !map_markers.containsKey(id) ? null : map_markers.get(id).getInfoWindowMarkerProvider();  
	}

}
