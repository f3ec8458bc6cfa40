package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMultiPoint;
import com.welnerix.icoandroidlib.maps.MultiPointDescriptor;
import com.welnerix.icoandroidlib.maps.PointDescriptor;

import java.util.ArrayList;

/**
 * Wrapper class for a MultiPoint object in the Google Maps library. It only displays the   
 * multi-point information in order to simplify its use. 
 */
public class GMapMultiPoint extends GMapGeometry implements MapMultiPoint {

	/** Google map object */
	private ArrayList<Circle> circles;
	/** Points the define the multi-point */
	private ArrayList<MapLocation> points = new ArrayList<MapLocation>();

	/** 
	 * Basic constructor when displaying the multi-point type 
	 * @param map the GoggleMap created for the fragment/view
	 * @param descriptor the basic information to display the multi-point in the map 
	 */
	public GMapMultiPoint(GoogleMap map, MultiPointDescriptor descriptor) {

		// Each point is drawn as its own circle. points keeps the locations at matching indexes.
		circles = new ArrayList<Circle>();

		for(PointDescriptor pointDescr : descriptor.getPoints()) {

			points.add(pointDescr.getPoint());

			double lon = pointDescr.getPoint().getLongitude();
			double lat = pointDescr.getPoint().getLatitude(); 
			LatLng p = new LatLng(lat,lon);

			CircleOptions circleOpt = new CircleOptions();

			circleOpt.center(p);
			// The radius is in meters, so each point shows as a 50 m blue disc. The stroke keeps
			// the map default.
			circleOpt.radius(50);
			circleOpt.fillColor(Color.BLUE);

			circles.add(map.addCircle(circleOpt));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStrokeColor() {

		// The setters style every circle alike, so the first one stands for all. With no circles,
		// -1 is returned; as an int color that is 0xFFFFFFFF.
		return circles.size() == 0 ? -1 : circles.get(0).getStrokeColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeColor(int color) {

		for(Circle circle : circles)
			circle.setStrokeColor(color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFillColor() {

		// Same rule as the stroke color: the first circle's fill, or -1 when there are none.
		return circles.size() == 0 ? -1 : circles.get(0).getFillColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFillColor(int color) {

		for(Circle circle : circles)
			circle.setFillColor(color);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getStrokeWidth() {

		// Returns -1 when there are no circles.
		return circles.size() == 0 ? -1 : circles.get(0).getStrokeWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeWidth(double width) {

		for(Circle circle : circles)
			circle.setStrokeWidth((float)width);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setZIndex(float zIndex) {

		for(Circle circle : circles)
			circle.setZIndex(zIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisibility(boolean visibility) {

		for(Circle circle : circles)
			circle.setVisible(visibility);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVisibility() {

		return circles.size() == 0 ? false : circles.get(0).isVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getZIndex() {

		// Returns -1 when there are no circles.
		return circles.size() == 0 ? -1 :  circles.get(0).getZIndex();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {

		// The circles stay in the list after removal.
		for(Circle circle : circles)
			circle.remove();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getRadius() {

		// Returns -1 when there are no circles, otherwise the first circle's radius in meters.
		return circles.size() == 0 ? -1 : circles.get(0).getRadius();
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void setRadius(double meters) {

		// Every circle gets the same radius, in meters.
		for(Circle circle : circles) 
			circle.setRadius(meters);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public ArrayList<MapLocation> getPointsLocation() {
		
		return points;
	}
}
