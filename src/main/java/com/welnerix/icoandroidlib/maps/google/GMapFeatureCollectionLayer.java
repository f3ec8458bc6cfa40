/*
 * Keeps an ordered list of features drawn on one GoogleMap and applies the layer's z-index and
 * visibility to each of them. Features are created here from descriptors, and clear or
 * removeFeature clear their drawings before dropping them. The controller calls
 * getInfoWindowMarkerProvider4Marker to find which feature owns a tapped marker.
 */
package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.welnerix.icoandroidlib.maps.FeatureCollectionLayer;
import com.welnerix.icoandroidlib.maps.FeatureDescriptor;
import com.welnerix.icoandroidlib.maps.MapFeature;
import com.welnerix.icoandroidlib.maps.MapMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GMapFeatureCollectionLayer extends GMapAbstractLayer implements FeatureCollectionLayer {
	private List<MapFeature> features;
	
	public GMapFeatureCollectionLayer(GoogleMap googleMap, float zIndex) {
		this.googleMap=googleMap;
		this.zIndex=zIndex;
		this.features = new ArrayList<MapFeature>();
	}

	@Override
	public MapFeature addFeature(FeatureDescriptor descriptor) {
		// A new feature takes the layer's current z-index and visibility, so adding to a hidden
		// layer gives a hidden feature.
		GMapFeature object = new GMapFeature(this.googleMap,descriptor);
		this.features.add(object);
		object.setZIndex(this.zIndex);
		object.setVisibility(isVisibility());
		return object;
	}

	@Override
	public void removeFeature(MapFeature object) {
		// Features not in this layer are ignored, so a feature from another layer is never cleared
		// here.
		if (containsFeature(object)) {
			object.clear();
			this.features.remove(object);
		}		
	}

	@Override
	public MapFeature findFeatureByID(String id) {
		// Linear search returning the first match; features without an id never match, and a null
		// id argument finds nothing.
		Iterator<MapFeature> iterator=features.iterator();
		while(iterator.hasNext()) {
			MapFeature feature=iterator.next();
			if((feature.getId()!=null) && (feature.getId().equals(id))) {
				return feature;
			}
		}
		return null;
	}

	@Override
	public List<MapFeature> getFeatures() {
		// Returns the live list, so features added through it skip addFeature's z-index and
		// visibility setup.
		return features;
	}

	@Override
	public boolean containsFeature(MapFeature object) {
		return features.contains(object);
	}

	@Override
	public int size() {
		return features.size();
	}

	@Override
	public void setZIndex(float zIndex) {
		// Exact float comparison; an unchanged value skips the loop over the features.
		if (zIndex!=this.zIndex) {
			this.zIndex=zIndex;
			Iterator<MapFeature> iterator=features.iterator();
			while(iterator.hasNext()) {
				MapFeature object=iterator.next();
				object.setZIndex(zIndex);
			}
		}
	}

	@Override
	public void setVisibility(boolean visibility) {
		// Features are updated only when the layer's visibility actually changes.
		if (visibility!=this.visibility) {
			this.visibility=visibility;
			if (!visibility) {
				Iterator<MapFeature> iterator=features.iterator();
				while(iterator.hasNext()) {
					MapFeature object=iterator.next();
					object.setVisibility(visibility);
				}
			} else  {
				Iterator<MapFeature> iterator=features.iterator();
				while(iterator.hasNext()) {
					MapFeature object=iterator.next();
					object.setVisibility(visibility);
				}
			}
		}
	}

	@Override
	public void clear() {
		// Removes each feature's drawn objects, then the features, so the layer is left empty.
		Iterator<MapFeature> iterator=features.iterator();
		while(iterator.hasNext()) {
			MapFeature object=iterator.next();
			object.clear();
		}		
		features.clear();
	}

	public MapMarker.InfoWindowMarkerProvider getInfoWindowMarkerProvider4Marker(String id) {
		for(MapFeature f : features) {
			// Relies on every feature being a GMapFeature, as addFeature creates; features are
			// checked in list order and the first owner's provider is returned.
			GMapFeature feature=(GMapFeature) f;
			MapMarker.InfoWindowMarkerProvider iwmp=feature.getInfoWindowMarkerProvider4Marker(id);
			if(iwmp!=null) return iwmp;
		}
		return null;
	}
	
}
