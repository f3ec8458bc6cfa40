package com.welnerix.icoandroidlib.maps;

import android.graphics.Bitmap;

/**
 * What a marker is built from: its location, title, snippet, icon and flat flag. Title, snippet
 * and icon may be null, and the map defaults then apply.
 */
public class MarkerDescriptor {

	private MapLocation location;
	private String title;
	private String snippet;
	private Bitmap icon;
	private boolean flat;

	public MarkerDescriptor(MapLocation location, String title, String snippet, Bitmap icon, boolean flat) {
		this.location = location;
		this.title = title;
		this.snippet = snippet;
		this.icon = icon;
		this.flat = flat;
	}

	public MapLocation getLocation() {
		return location;
	}

	/**
	 * GMapFeature moves one descriptor to each point of its geometry before building a marker.
	 */
	public void setLocation(MapLocation location) {
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public boolean isFlat() {
		return flat;
	}
}
