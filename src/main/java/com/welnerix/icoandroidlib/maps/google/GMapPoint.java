package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapPoint;
import com.welnerix.icoandroidlib.maps.PointDescriptor;

/**
 * Wrapper class for a Point object in the Google Maps library. It simulate a point displaying
 * a circle with a radius and a color around a point. 
 */
public class GMapPoint extends GMapGeometry implements MapPoint {

	/** Google map object to display a point */
	private Circle circle;
	/** Points the define the point */
	private MapLocation point;

	/** 
	 * Basic constructor when displaying the point type 
	 * @param map the GoggleMap created for the fragment/view
	 * @param descriptor the basic information to display the point in the map 
	 */
	public GMapPoint(GoogleMap map,PointDescriptor descriptor) {

		// The given MapLocation is kept as it is. getLocation() returns it, not a value read back
		// from the circle.
		point = descriptor.getPoint();

		double lon = point.getLongitude();
		double lat = point.getLatitude(); 
		LatLng p = new LatLng(lat,lon);

		CircleOptions circleOpt = new CircleOptions();

		circleOpt.center(p);
		// A 50 m radius with a blue fill makes the point visible at street zoom. Stroke color and
		// width keep the map defaults.
		circleOpt.radius(50);
		circleOpt.fillColor(Color.BLUE);

		circle = map.addCircle(circleOpt);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStrokeColor() {

		return circle.getStrokeColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeColor(int color) {

		circle.setStrokeColor(color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFillColor() {

		return circle.getFillColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFillColor(int color) {

		circle.setFillColor(color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getStrokeWidth() {

		return circle.getStrokeWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeWidth(double width) {

		circle.setStrokeWidth((float)width);
	}

	@Override
	public double getRadius() {

		// The radius is in meters.
		return circle.getRadius();  
	}

	@Override
	public void setRadius(double meters) {

		circle.setRadius(meters);
	}

	@Override
	public float getZIndex() {

		return circle.getZIndex();
	}

	@Override
	public void setZIndex(float zIndex) {

		circle.setZIndex(zIndex);
	}

	@Override
	public boolean isVisibility() {

		return circle.isVisible();
	}

	@Override
	public void setVisibility(boolean visibility) {

		circle.setVisible(visibility);
	}

	@Override
	public void clear() {

		// Only the circle is removed. getLocation() still returns the point.
		circle.remove();
	}

	@Override
	public MapLocation getLocation() {

		return point;
	}
}
