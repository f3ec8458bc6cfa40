package com.welnerix.icoandroidlib.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

/**
 * Handle when google InfoWindowClick happen. Then send the callback to the appropriated Layer.
 * Note: The google InfoWindow doesn't send any information about the marker that was clicked. 
 * So, after create a marker we have to call {@link #registerGMapMarker} and when call the clear() method
 * to do that we have to call the {@link #unregisterGMapMarker} method.
 * This implementation is thought for one GoogleMap. So, if exist two or more GoogleMaps in the application the registration cannot work fine.   
 */
public class GMapInfoWindowClickHandler implements GoogleMap.OnInfoWindowClickListener {

	/** Unique instance of the class */
	private static GMapInfoWindowClickHandler instance = null;

	/**
	 * Registered GMapMarker instances, keyed by their google marker
	 */
	private HashMap<Marker,GMapMarker> map;

	/**
	 * @return the unique instance, created on first use
	 */
	public static GMapInfoWindowClickHandler getInstance() {

		// Created lazily on the first call. Every GMapMarker constructor and clear() use this one
		// instance, so all markers share a single registry.
		if(instance == null)
			instance = new GMapInfoWindowClickHandler();

		return instance;
	}

	/**
	 * Private constructor 
	 */
	private GMapInfoWindowClickHandler() {

		map = new HashMap<Marker, GMapMarker>();
	}

	/**
	 * Register the GMapMarker. Note: After call the clear() method 
	 * in a GMapMarker we have to unregister it 
	 * @param mapmarker
	 */
	public void registerGMapMarker(GMapMarker mapmarker) {

		// Only the first GMapMarker registered for a google marker is kept. A second registration
		// with the same marker is ignored.
		if(!map.containsKey(mapmarker.getMarker()))  {

			map.put(mapmarker.getMarker(),mapmarker);
		} 
	}

	/**
	 * Unregister the GMapMarker that was cleared   
	 * @param mapmarker
	 */
	public void unregisterGMapMarker(GMapMarker mapmarker) {

		if(map.containsKey(mapmarker.getMarker()))
			map.remove(mapmarker.getMarker());
	}

	/**
	 *  Call the appropriated InfoWindowClickListener registered to the GMapMarker instance 
	 *  thats one by pressed
	 */
	@Override
	public void onInfoWindowClick(Marker nativeMarker) {

		// A marker that was never registered or was already unregistered gives null here, and the
		// click is dropped. A registered marker with no listener is dropped too.
		GMapMarker marker = map.get(nativeMarker);

		if(marker != null && marker.getListener() != null)
			marker.getListener().infoWindowClicked(marker);
	}      
}
