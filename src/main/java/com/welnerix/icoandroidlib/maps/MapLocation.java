package com.welnerix.icoandroidlib.maps;

import java.io.Serializable;

/**
 * A point on the map, as latitude and longitude in degrees (WGS84).
 */
public class MapLocation implements Serializable {

	private static final long serialVersionUID = 5530237841215790371L;

	private double latitude;
	private double longitude;

	public MapLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "(" + latitude + ", " + longitude + ")";
	}
}
