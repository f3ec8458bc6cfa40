package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welnerix.icoandroidlib.maps.LineStringDescriptor;
import com.welnerix.icoandroidlib.maps.MapLineString;
import com.welnerix.icoandroidlib.maps.MapLocation;

import java.util.ArrayList;

/**
 * Wrapper class for a LineString object in the Google Maps library. It only displays the line 
 * information in order to simplify its use. 
 */
public class GMapLineString extends GMapGeometry implements MapLineString {

	/** Google map object */
	private Polyline polyline;
	/** Points that define the line */
	private ArrayList<MapLocation> points = new ArrayList<MapLocation>();

	/** 
	 * Basic constructor when displaying the line type 
	 * @param map the GoggleMap created for the fragment/view
	 * @param descriptor the basic information to display the line in the map 
	 */
	public GMapLineString(GoogleMap map,LineStringDescriptor descriptor) {

		// Each point is kept twice: as a MapLocation for getPointsLocation() and as a LatLng for
		// the polyline. LatLng takes latitude first, so lat and lon are swapped relative to how
		// they are read.
		ArrayList<LatLng> coorList = new ArrayList<LatLng>();

		for(MapLocation point : descriptor.getLinePoints()) {

			points.add(point);

			double lon = point.getLongitude();
			double lat = point.getLatitude(); 
			LatLng p = new LatLng(lat,lon);

			coorList.add(p); 
		}

		PolylineOptions polyOpts = new PolylineOptions(); 
		polyOpts.addAll(coorList); 
		// Geodesic segments follow the great circle between points, not a straight line on the
		// flat map.
		polyOpts.geodesic(true);
		
		polyline = map.addPolyline(polyOpts);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStrokeColor() {
		
		return polyline.getColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeColor(int color) {
		
		polyline.setColor(color);
	}

	@Override
	public int getFillColor() {
		
		// A polyline has no fill, so this fixed value is returned whatever setFillColor was given.
		return Color.WHITE;
	}

	@Override
	public void setFillColor(int color) {
		
		// A polyline has no fill color. 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getStrokeWidth() {
		
		return polyline.getWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeWidth(double width) {
		
		polyline.setWidth((float)width);
	}

	@Override
	public void setZIndex(float zIndex) {
		
		polyline.setZIndex(zIndex);
	}

	@Override
	public void setVisibility(boolean visibility) {
		
		polyline.setVisible(visibility);
	}

	@Override
	public boolean isVisibility() {
		
		return polyline.isVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getZIndex() {
		
		return polyline.getZIndex();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		
		// Only the drawn polyline is removed. The stored points stay available.
		polyline.remove();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArrayList<MapLocation> getPointsLocation() {
		
		// Returns the stored list itself. Changing it does not move the polyline on the map.
		return points;
	}
}
