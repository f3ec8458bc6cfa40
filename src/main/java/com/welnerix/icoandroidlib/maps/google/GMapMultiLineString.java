package com.welnerix.icoandroidlib.maps.google;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welnerix.icoandroidlib.maps.LineStringDescriptor;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMultiLineString;
import com.welnerix.icoandroidlib.maps.MultiLineStringDescriptor;

import java.util.ArrayList;

/**
 * Wrapper class for a MultiLineString object in the Google Maps library. It only displays the  
 * multi-line information in order to simplify its use. 
 */
public class GMapMultiLineString extends GMapGeometry implements MapMultiLineString {

	/** Google map object */
	private ArrayList<Polyline> polylines;
	/** Points that define the line */
	private ArrayList<ArrayList<MapLocation>> points = new ArrayList<ArrayList<MapLocation>>();

	/** 
	 * Basic constructor when displaying the multi-line type 
	 * @param map the GoggleMap created for the fragment/view
	 * @param descriptor the basic information to display the line in the map 
	 */
	public GMapMultiLineString(GoogleMap map,MultiLineStringDescriptor descriptor) {

		// One polyline per line string, in descriptor order. points holds the matching point list
		// at the same index.
		polylines = new ArrayList<Polyline>();

		for(LineStringDescriptor lineStringDescr : descriptor.getLineStrings()) {

			ArrayList<LatLng> coorList = new ArrayList<LatLng>();

			ArrayList<MapLocation> linePoints = new ArrayList<MapLocation>();

			for(MapLocation point : lineStringDescr.getLinePoints()) {

				linePoints.add(point);

				double lon = point.getLongitude();
				double lat = point.getLatitude(); 
				LatLng p = new LatLng(lat,lon);

				coorList.add(p); 
			}

			points.add(linePoints);

			PolylineOptions polyOpts = new PolylineOptions(); 
			polyOpts.addAll(coorList); 
			// Geodesic segments follow the great circle between points.
			polyOpts.geodesic(true);

			polylines.add(map.addPolyline(polyOpts));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStrokeColor() {

		// The setters style every polyline alike, so the first one stands for all. With no lines,
		// -1 is returned; as an int color that is 0xFFFFFFFF, the same as Color.WHITE.
		return polylines.size() == 0 ? -1 : polylines.get(0).getColor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeColor(int color) {

		for(Polyline polyline : polylines)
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

		// Returns -1 when there are no lines, otherwise the width of the first polyline.
		return polylines.size() == 0 ? -1 : polylines.get(0).getWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStrokeWidth(double width) {

		for(Polyline polyline : polylines)
			polyline.setWidth((float)width);
	}

	@Override
	public void setZIndex(float zIndex) {

		for(Polyline polyline : polylines)
			polyline.setZIndex(zIndex);
	}

	@Override
	public void setVisibility(boolean visibility) {

		for(Polyline polyline : polylines)
			polyline.setVisible(visibility);
	}

	@Override
	public boolean isVisibility() {

		// With no lines, false is returned.
		return polylines.size() == 0 ? false : polylines.get(0).isVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getZIndex() {

		return polylines.size() == 0 ? -1 :  polylines.get(0).getZIndex();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {

		// The polylines stay in the list after removal. Later setters still call them.
		for(Polyline polyline : polylines)
			polyline.remove();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArrayList<ArrayList<MapLocation>> getPointsLocation() {

		return points;
	}
}
