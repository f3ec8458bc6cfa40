/*
 * Ties a feature's id, properties and geometry to the Google map and lets it carry markers placed
 * on that geometry. The constructor picks a Google geometry class from the descriptor type, and
 * setMarker then places markers at the geometry's points or line midpoints. Markers are kept by
 * native marker id so GMapFeatureCollectionLayer can ask which feature owns a tapped marker.
 * Z-index is passed to the geometry alone, while visibility and clear reach both geometry and
 * markers. The info-window listener and provider are stored so that markers made later receive
 * them too.
 */
package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.welnerix.icoandroidlib.maps.FeatureDescriptor;
import com.welnerix.icoandroidlib.maps.GeometryDescriptor;
import com.welnerix.icoandroidlib.maps.LineStringDescriptor;
import com.welnerix.icoandroidlib.maps.MapFeature;
import com.welnerix.icoandroidlib.maps.MapGeometry;
import com.welnerix.icoandroidlib.maps.MapLineString;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MapMultiLineString;
import com.welnerix.icoandroidlib.maps.MapMultiPoint;
import com.welnerix.icoandroidlib.maps.MapPoint;
import com.welnerix.icoandroidlib.maps.MarkerDescriptor;
import com.welnerix.icoandroidlib.maps.MultiLineStringDescriptor;
import com.welnerix.icoandroidlib.maps.MultiPointDescriptor;
import com.welnerix.icoandroidlib.maps.PointDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GMapFeature implements MapFeature {
	
	private String id=null;
	private HashMap<String, Object> properties;
	private GoogleMap googlemap;
	private GMapGeometry geometry;
	/**
	 * Keyed by the Google Marker id, so lookups from info-window callbacks that only have that id
	 * can find the marker.
	 */
	private HashMap<String,MapMarker> markers=new HashMap<String,MapMarker>();
	/**
	 * Kept here so markers created by a later setMarker call get the same listener and provider.
	 */
	private MapMarker.InfoWindowClickListener infoWindowClickListener=null;
	private MapMarker.InfoWindowMarkerProvider infoWindowMarkerProvider=null;

	public GMapFeature(GoogleMap map, FeatureDescriptor descriptor) {
		id=descriptor.getId();
		properties=descriptor.getProperties();
		googlemap=map;
		GeometryDescriptor geom=descriptor.getGeometryDescriptor(); 
		// Only point, multi-point, line-string and multi-line-string descriptors are drawn; any
		// other type, such as PolygonDescriptor, ends in the exception below and no feature is
		// built.
		if(geom instanceof PointDescriptor) {
			geometry=new GMapPoint(map, (PointDescriptor) geom);
		} else if(geom instanceof MultiPointDescriptor) {
			geometry=new GMapMultiPoint(map, (MultiPointDescriptor) geom);
		} else if(geom instanceof LineStringDescriptor) {
			geometry=new GMapLineString(map, (LineStringDescriptor) geom);
		} else if(geom instanceof MultiLineStringDescriptor) {
			geometry=new GMapMultiLineString(map, (MultiLineStringDescriptor) geom);
		} else {
			throw new UnsupportedOperationException(GeometryDescriptor.class+" NOT SUPPORTED!");
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public HashMap<String, Object> getProperties() {
		return properties;
	}
	
	@Override
	public MapGeometry getGeometry() {
		return geometry;
	}
	
	@Override
	public float getZIndex() {
		// Z-index reaches the geometry only; markers are not touched.
		return geometry.getZIndex();
	}

	@Override
	public void setZIndex(float zIndex) {
		geometry.setZIndex(zIndex);
	}

	@Override
	public boolean isVisibility() {
		return geometry.isVisibility();
	}

	@Override
	public void setVisibility(boolean visibility) {
		// Visibility also goes to each marker, so hiding a feature hides its markers too.
		geometry.setVisibility(visibility);
		Iterator<MapMarker> iterator_markers=markers.values().iterator();
		while(iterator_markers.hasNext()) {
			MapMarker marker=iterator_markers.next();
			marker.setVisibility(visibility);
		}
	}

	@Override
	public void clear() {
		// Marker drawings are cleared before the geometry; the markers map itself keeps its
		// entries.
		Iterator<MapMarker> iterator_markers=markers.values().iterator();
		while(iterator_markers.hasNext()) {
			MapMarker marker=iterator_markers.next();
			marker.clear();
		}
		geometry.clear();
	}
	
	@Override
	public void setMarker(MarkerDescriptor descriptor) {
		//First delete and clean any pre-existing marker
		Iterator<MapMarker> iterator_markers=markers.values().iterator();
		// Replaces rather than adds: old markers are cleared and forgotten first, so a null
		// descriptor simply removes all markers.
		while(iterator_markers.hasNext()) {
			MapMarker marker=iterator_markers.next();
			marker.clear();
		}
		markers.clear();
		
		//Then add descriptor marker
		if(descriptor!=null) {
			// Markers go where the geometry has points; the one descriptor object is reused, its
			// location overwritten before each marker is built.
			if(geometry instanceof MapPoint) {
				MapPoint point=(MapPoint) geometry;
				descriptor.setLocation(point.getLocation());
				GMapMarker marker=new GMapMarker(this.googlemap, descriptor);
				markers.put(marker.getMarker().getId(), marker);
			} else if(geometry instanceof MapMultiPoint) {
				MapMultiPoint multipoint=(MapMultiPoint) geometry;
				// One marker per point; for example, a multipoint of three locations yields three
				// markers sharing the descriptor's other settings.
				Iterator<MapLocation> iterator_locations=multipoint.getPointsLocation().iterator();
				while(iterator_locations.hasNext()) {
					MapLocation location=iterator_locations.next();
					descriptor.setLocation(location);
					GMapMarker marker=new GMapMarker(googlemap, descriptor);
					markers.put(marker.getMarker().getId(), marker);
				}
			} else if(geometry instanceof MapLineString) {
				MapLineString linestring=(MapLineString) geometry;
				ArrayList<MapLocation> points=linestring.getPointsLocation();
				// An empty line string gets no marker.
				if(points.size()>0) {
					//calculate middle point
					int i= points.size() / 2;
    				// The marker sits at index size/2: 5 points give index 2, the true middle; 4
    				// points give index 2, the later of the two middle points; 1 point gives index
    				// 0.
    				descriptor.setLocation(points.get(i));
					GMapMarker marker=new GMapMarker(googlemap, descriptor);
					markers.put(marker.getMarker().getId(), marker);
				}
			} else if(geometry instanceof MapMultiLineString) {
				MapMultiLineString multiLinestring=(MapMultiLineString) geometry;
				// Each part gets its own midpoint marker by the same size/2 rule, and empty parts
				// are skipped.
				Iterator<ArrayList<MapLocation>> iterator_linestring=multiLinestring.getPointsLocation().iterator();
				while(iterator_linestring.hasNext()) {
					ArrayList<MapLocation> points=iterator_linestring.next();
					if(points.size()>0) {
						//calculate middle point
    					int i= points.size() / 2;
    					descriptor.setLocation(points.get(i));
    					GMapMarker marker=new GMapMarker(googlemap, descriptor);
    					markers.put(marker.getMarker().getId(), marker);
					}
				}
			} else {
				// Unknown geometry types throw only when a non-null descriptor is given, and by
				// then the old markers are already gone.
				throw new UnsupportedOperationException("MARKER FOR "+geometry.getClass()+" MUST BE IMPLEMENTED!");
			}
			// Applied after placement so every new marker gets the feature's current listener and
			// provider, either of which may be null.
			iterator_markers=markers.values().iterator();
			while(iterator_markers.hasNext()) {
				MapMarker marker=iterator_markers.next();
				marker.setInfoWindowClickListener(infoWindowClickListener);
				marker.setInfoWindowMarkerProvider(infoWindowMarkerProvider);
			}
		}
	}

	@Override
	public void setMarkerIcon(Bitmap icon) {
		// Changes only the markers that exist now; a later setMarker builds its markers from its
		// own descriptor.
		Iterator<MapMarker> iterator_markers=markers.values().iterator();
		while(iterator_markers.hasNext()) {
			MapMarker m = iterator_markers.next();
			m.setIcon(icon);
		}
	}
	
	@Override
	public void setInfoWindowClickListener(
			MapMarker.InfoWindowClickListener listener) {
		infoWindowClickListener=listener;
		for(MapMarker marker : markers.values()) {
			marker.setInfoWindowClickListener(infoWindowClickListener);
		}
	}

	@Override
	public MapMarker.InfoWindowClickListener getListener() {
		return infoWindowClickListener;
	}

	@Override
	public void setInfoWindowMarkerProvider(
			MapMarker.InfoWindowMarkerProvider infoWindowMarkerProvider) {
		this.infoWindowMarkerProvider=infoWindowMarkerProvider;
		for(MapMarker marker : markers.values()) {
			marker.setInfoWindowMarkerProvider(infoWindowMarkerProvider);
		}
	}

	@Override
	public MapMarker.InfoWindowMarkerProvider getInfoWindowMarkerProvider() {
		return infoWindowMarkerProvider;
	}

	/**
	 * Returns the feature's provider when the id belongs to one of its markers, else null; an
	 * owned marker with no provider set also gives null, so callers keep searching.
	 */
	public MapMarker.InfoWindowMarkerProvider getInfoWindowMarkerProvider4Marker(String id) {
		if(markers.containsKey(id)) {
			return infoWindowMarkerProvider;
		}
		return null;
	}
	
}
