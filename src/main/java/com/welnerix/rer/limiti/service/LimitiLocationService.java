/*
 * Configures the library LocationService with fixed settings that the base class reads through
 * these overrides: the intent action name for updates, 3000 (1000 × 3) as the minimum time, 0 as
 * the minimum distance, and debug turned off. The provider is chosen on each call: GPS when it is
 * enabled, otherwise the network provider.
 */
package com.welnerix.rer.limiti.service;

import android.content.Context;
import android.location.LocationManager;

import com.welnerix.icoandroidlib.service.LocationService;

public class LimitiLocationService extends LocationService {
	/**
	 * Receivers must register for this exact action string to get the location updates this
	 * service sends.
	 */
	public static String LOCATION_UPDATE_INTENT_ACTION_NAME = "com.welnerix.limiti.service.LOCATION_UPDATE";
	
	private static long MIN_TIME = 1000 * 3L;
	private static long MIN_DISTANCE = 0L;
	
	@Override
	public String getIntentActionName() {
		return LOCATION_UPDATE_INTENT_ACTION_NAME;
	}

	@Override
	public long getMinTime() {
		return MIN_TIME;
	}

	@Override
	public long getMinDistance() {
		return MIN_DISTANCE;
	}
	
	/**
	 * Checked again on every call, so turning GPS on or off changes which provider the next
	 * request uses.
	 */
	@Override
	public String getProvider() {
		// Get the location manager
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// If GPS is enabled, then use GPS to track locations
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		} else {
			return LocationManager.NETWORK_PROVIDER;
		}
	}

	@Override
	public boolean isDebug() {
		return false;
	}
}
