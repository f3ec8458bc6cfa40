/*
 * Adapts a GoogleMap to the library's AbstractMap API: camera, zoom, basemap, location and click
 * calls are forwarded to the GoogleMap, converting between LatLng and MapLocation. The constructor
 * installs marker-click and info-window handlers once, and the info-window adapter searches the
 * layers list inherited from AbstractMap to find which layer owns a tapped marker. Layers made by
 * the create methods share the same GoogleMap and are registered with addLayer, so they take part
 * in that search. Animated camera moves finish through MapCameraUpdateCallback.
 */
package com.welnerix.icoandroidlib.maps.google;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.welnerix.icoandroidlib.maps.AbstractMap;
import com.welnerix.icoandroidlib.maps.FeatureCollectionLayer;
import com.welnerix.icoandroidlib.maps.MapInterface;
import com.welnerix.icoandroidlib.maps.MapLayerInterface;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MarkersLayer;
import com.welnerix.icoandroidlib.maps.WMSLayer;

public class GMapController extends AbstractMap {
	
	private GoogleMap googleMap;
	protected static final String LOG_TAG="GMapController";

	public GMapController(Activity context, GoogleMap googleMap) {
		this.googleMap=googleMap;
		// Info-window clicks go to one shared handler instance, not to any single layer.
		googleMap.setOnInfoWindowClickListener(GMapInfoWindowClickHandler.getInstance());
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
              // Toggles the info window on each tap; returning true consumes the event, so the
              // Google map's default marker-click behaviour, such as moving the camera to the
              // marker, does not run.
              if (marker.isInfoWindowShown()) {
                  marker.hideInfoWindow();
              } else {
                  marker.showInfoWindow();
              }
              return true;
			}
		});
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			
			@Override
			public View getInfoWindow(Marker marker) {
				// Return null here, so that getInfoContents() is called next.
	            return null;
			}
			
			@Override
			public View getInfoContents(Marker native_marker) {
				// Layers are searched in list order, and the first one that owns the tapped marker
				// and has a provider supplies the contents; other layer types, such as WMS layers,
				// are skipped.
				for(MapLayerInterface layer : layers) {
					if(layer instanceof GMapMarkersLayer) {
						GMapMarkersLayer markerLayer=(GMapMarkersLayer) layer;
						MapMarker.InfoWindowMarkerProvider iwmp=markerLayer.getInfoWindowMarkerProvider4Marker(native_marker.getId());
						// A null provider means this layer does not own the marker or has no
						// provider set, so the search goes on to the next layer.
						if(iwmp==null) continue;
						return iwmp.getInfoContents();
					} else if(layer instanceof GMapFeatureCollectionLayer) {
						GMapFeatureCollectionLayer featuresLayer=(GMapFeatureCollectionLayer) layer;
						MapMarker.InfoWindowMarkerProvider iwmp=featuresLayer.getInfoWindowMarkerProvider4Marker(native_marker.getId());
						if(iwmp==null) continue;
						return iwmp.getInfoContents();
					}
				}
				Log.d(LOG_TAG,"No InfoWindowMarkerProvider, using default");
				// Returning null makes the Google map draw its default info-window contents.
				return null;
			}
		});
	}

	@Override
	public float getMinimumZoomLevel() {
		return googleMap.getMinZoomLevel();
	}

	@Override
	public float getMaximumZoomLevel() {
		return googleMap.getMaxZoomLevel();
	}

	@Override
	public float getZoomLevel() {
		return googleMap.getCameraPosition().zoom;
	}

	@Override
	public void setZoomLevel(float zoom) {
		// Keeps the current target and changes only the zoom.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, zoom));
	}

	@Override
	public MapLocation getCameraPosition() {
		LatLng coord=googleMap.getCameraPosition().target;
		return new MapLocation(coord.latitude,coord.longitude);
	}

	@Override
	public void setCameraPosition(MapLocation cameraPosition, boolean animate) {
		// Keeps the current zoom so only the target moves; animate selects a 500 ms animation or
		// an instant move.
		CameraUpdate cm = CameraUpdateFactory.newLatLngZoom(new LatLng(cameraPosition.getLatitude(),cameraPosition.getLongitude()), googleMap.getCameraPosition().zoom);
		if (animate) {
			this.googleMap.animateCamera(cm, 500, new MapCameraUpdateCallback(cm));
		} else  {
			this.googleMap.moveCamera(cm);
		}
	}

	@Override
	public void setCameraPosition(MapLocation cameraPosition) {
		setCameraPosition(cameraPosition, false);
	}
	
	@Override
	public void setCameraPosition(MapLocation southwest, MapLocation northeast,
			boolean animate) {
		// The southwest latitude must not exceed the northeast one, or LatLngBounds rejects the
		// bounds.
		LatLngBounds mbr=new LatLngBounds(
					new LatLng(southwest.getLatitude(),southwest.getLongitude()),
					new LatLng(northeast.getLatitude(),northeast.getLongitude())
				);
		// Pixels kept between the bounds and the map view edges; the zoom is picked so the whole
		// box fits inside that margin.
		int padding=5;
		CameraUpdate cm = CameraUpdateFactory.newLatLngBounds(mbr,padding);
		if (animate) {
			this.googleMap.animateCamera(cm, 500, new MapCameraUpdateCallback(cm));
		} else  {
			this.googleMap.moveCamera(cm);
		}
	}

	public void setCameraTiltAngle(float angle) {
		CameraPosition cm=this.googleMap.getCameraPosition();
		// Copies the current position so target, zoom and bearing stay as they are and only the
		// tilt changes; this change is always animated.
		CameraPosition cm_new = CameraPosition.builder(cm).tilt(angle).build();
		this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cm_new));
	}

	@Override
	public MarkersLayer createMarkersLayer(float zIndex) {
		// The layer draws on the same GoogleMap and is registered with addLayer before being
		// returned, so the info-window search can find its markers.
		MarkersLayer googleMapLayer = new GMapMarkersLayer(googleMap,zIndex);
		addLayer(googleMapLayer);
		return googleMapLayer;
	}

	@Override
	public FeatureCollectionLayer createFeatureCollectionLayer(float zIndex) {
		FeatureCollectionLayer googleMapLayer = new GMapFeatureCollectionLayer(googleMap,zIndex);
		addLayer(googleMapLayer);
		return googleMapLayer;
	}

	@Override
	public WMSLayer createWMSLayer(String serverURL, String srs,
			String layers, String viewparams) {
		WMSLayer wmsLayer = new GMapWMSLayer(googleMap, serverURL, srs,layers,viewparams);
		addLayer(wmsLayer);
		return wmsLayer;

	}

	@Override
	public void setOnMapLongClickListener(final MapInterface.OnMapLongClickListener listener) {
		// A null listener detaches the Google listener; otherwise each long click's LatLng is
		// wrapped as a MapLocation and passed on.
		if (listener==null) {
			this.googleMap.setOnMapLongClickListener(null);			
		} else {
			this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				private MapInterface.OnMapLongClickListener mylistener=listener;
				@Override
				public void onMapLongClick(LatLng latLng) {
					MapLocation point =new MapLocation(latLng.latitude,latLng.longitude);
					mylistener.onMapLongClick(point);
				}
			});
		}
	}

	@Override
	public void setOnMapClickListener(final MapInterface.OnMapClickListener listener) {
		// Same pattern as the long-click listener: null detaches, anything else receives each
		// click as a MapLocation.
		if (listener==null) {
			this.googleMap.setOnMapClickListener(null);
		} else {
			this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				private MapInterface.OnMapClickListener mylistener=listener;
				@Override
				public void onMapClick(LatLng latLng) {
					MapLocation point =new MapLocation(latLng.latitude,latLng.longitude);
					mylistener.onMapClick(point);
				}
			});
		}
	}
	
	@Override
	public void setBasemapType(int basemapType) {
		// The int goes straight to GoogleMap.setMapType, so callers must pass the Google map-type
		// constants.
		googleMap.setMapType(basemapType);		
	}

	@Override
	public int getBasemapType() {
		return googleMap.getMapType();
	}

	@Override
	public void setOnMapCameraChangeListener(final MapInterface.OnMapCameraChangeListener listener) {
		if(listener==null) {
			this.googleMap.setOnCameraChangeListener(null);	
		} else {
			// Each camera change reports only the new target and zoom; bearing and tilt are not
			// passed on.
			this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				private MapInterface.OnMapCameraChangeListener mylistener=listener;
				@Override
				public void onCameraChange(CameraPosition position) {
					MapLocation point =new MapLocation(position.target.latitude,position.target.longitude);
					float zoom=position.zoom;
					mylistener.onCameraChange(point,zoom);
				}
			});
		}
	}

	@Override
	public void setMyLocationEnabled(boolean enabled) {
		// The Google map needs location permission granted before this can be enabled.
		googleMap.setMyLocationEnabled(enabled);
	}

	@Override
	public boolean isMyLocationEnabled() {
		return googleMap.isMyLocationEnabled();
	}
	
	public void setGoogleMapMyLocationButtonEnabled(boolean enabled) {
		// Affects only the on-screen button, not whether the location layer itself is on.
		googleMap.getUiSettings().setMyLocationButtonEnabled(enabled);
	}
	
	public boolean isGoogleMapMyLocationButtonEnabled() {
		return googleMap.getUiSettings().isMyLocationButtonEnabled();
	}

	/**
	 * Completion callback for animated moves: when the animation finishes, the same update is
	 * applied again without animation; a cancelled animation leaves the camera where it stopped.
	 */
	private class MapCameraUpdateCallback implements GoogleMap.CancelableCallback {
		private CameraUpdate cm;
		
		public MapCameraUpdateCallback(CameraUpdate cm) {
			this.cm=cm;
		}
		
		@Override
		public void onFinish() {
			GMapController.this.googleMap.moveCamera(cm);
		}

		@Override
		public void onCancel() {	}		
	}

}
