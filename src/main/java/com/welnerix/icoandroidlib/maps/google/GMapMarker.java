package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MarkerDescriptor;

/**
 * Wrapper class for a Marker object in the Google Maps library. It only displays the marker 
 * information in order to simplify its use. 
 */
public class GMapMarker implements MapMarker {

	/** Class tag to be used during logging */
	protected static final String LOG_TAG = "GMapMarker";

	/** Google marker object */
	private Marker marker;
	/** Icon of the marker */
	private Bitmap icon = null;
	/** Click handler for the information window of the marker */
	private InfoWindowClickListener listener = null;	
	/** Provider to decide if generate a new Info Window View */
	private InfoWindowMarkerProvider  infoWindowMarkerProvider = null;

	/** 
	 * Basic constructor when displaying the marker type 
	 * @param googleMap the GoggleMap created for the fragment/view
	 * @param descriptor the basic information to display the marker in the map 
	 */
	public GMapMarker(GoogleMap googleMap,MarkerDescriptor descriptor) {

		MarkerOptions option = new MarkerOptions();

		// LatLng takes latitude first.
		option.position(new LatLng(descriptor.getLocation().getLatitude(),descriptor.getLocation().getLongitude()));
		option.flat(descriptor.isFlat());

		// Title, snippet and icon are set only when the descriptor has them. Otherwise the map
		// defaults apply.
		if(descriptor.getTitle() != null)
			option.title(descriptor.getTitle());
		if(descriptor.getSnippet() != null)
			option.snippet(descriptor.getSnippet());
		if(descriptor.getIcon() != null)
			option.icon(BitmapDescriptorFactory.fromBitmap(descriptor.getIcon()));
		icon = descriptor.getIcon();

		marker = googleMap.addMarker(option);

		// This must come after addMarker, because getMarker() is the registry key. Without it,
		// info window clicks on this marker reach no listener.
		GMapInfoWindowClickHandler.getInstance().registerGMapMarker(this);
	}

	/**
	 * Retrieve the marker map marker object 
	 */
	public Marker getMarker() {

		return marker;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVisibility() {

		return marker.isVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisibility(boolean visibility) {

		marker.setVisible(visibility);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MapLocation getLocation() {

		// A new MapLocation is built on every call from the current map position, so it reflects
		// setLocation.
		return new MapLocation(marker.getPosition().latitude,marker.getPosition().longitude);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLocation(MapLocation location) {

		marker.setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bitmap getIcon() {

		return icon;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIcon(Bitmap icon) {

		marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
		// The bitmap is kept so getIcon() can return it. The map marker only holds a
		// BitmapDescriptor.
		this.icon = icon; 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFlat() {

		return marker.isFlat();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFlat(boolean flat) {

		marker.setFlat(flat);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle() {

		return marker.getTitle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTitle(String text) {

		marker.setTitle(text);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSnippet() {

		return marker.getSnippet();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSnippet(String text) {

		marker.setSnippet(text);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getZIndex() {

		// Z-index is not applied to markers
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setZIndex(float zIndex) {

		// Z-index is not applied to markers
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {

		// Unregistering comes first so the handler no longer maps this marker. A later click
		// lookup for it gives null.
		GMapInfoWindowClickHandler.getInstance().unregisterGMapMarker(this);		
		marker.remove();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InfoWindowClickListener getListener() {

		return listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInfoWindowClickListener(InfoWindowClickListener listener) {

		// GMapInfoWindowClickHandler reads this on every info window click. Null means the click
		// is ignored.
		this.listener = listener;
	}

	@Override
	public void showInfoWindow() {

		marker.showInfoWindow();		
	}

	@Override
	public void hideInfoWindow() {

		marker.hideInfoWindow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInfoWindowMarkerProvider(InfoWindowMarkerProvider infoWindowMarkerProvider) {
		
		// Looked up through the google marker id by
		// GMapMarkersLayer.getInfoWindowMarkerProvider4Marker.
		this.infoWindowMarkerProvider = infoWindowMarkerProvider;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override	
	public InfoWindowMarkerProvider getInfoWindowMarkerProvider() {
		
		return infoWindowMarkerProvider;
	}
}
