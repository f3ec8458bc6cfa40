/*
 * Converts a GeoJSON JSONObject into a list of FeatureDescriptor objects. parseGeoJSON accepts a
 * Feature or a FeatureCollection and calls parseFeature for each feature. parseFeature checks that
 * geometry and properties are present, passes the geometry to parseGeometry and copies the
 * properties into the descriptor. parseGeometry chooses a parser from the type string and recurses
 * for GeometryCollection, and each position goes through position2mapLocation. Only parseGeoJSON
 * catches errors: the lower methods throw JSONException, and it logs them and returns what it has
 * collected. All methods are static and keep no state.
 */
package com.welnerix.icoandroidlib.maps;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for convert GeoJSON spec standard to the framework coherent
 * list of FeatureDescriptors.
 *
 * Category          Members
 * -------------------------
 * Geometry        	 Point, MultiPoint, LineString, MultiLineString, Polygon, MultiPolygon
 * Geometry Object 	 A Geometry or GeometryCollection
 * Geometry Collection => Geometry Object (Geometry or GeometryCollection)
 * Feature         	 type, geometry, properties, id
 * Feature Collection type, features, crs (optional), bbox (optional)
 * GeoJSON           Geometry Object, Feature, Feature Collection
 *
 */
public class GeoJSON2FeatureCollection {


    /**
     * Tag for the Log.e calls that report parse failures.
     */
    private static String LOG_TAG = GeoJSON2FeatureCollection.class.getSimpleName();

    /*########################################################################
     *
     * Main Parsing Specific Object Parsing Procedures
     *
     *########################################################################*/
    /**
     * This is the main method for parsing the GeoJSON object; a "Feature" gives one
     * feature, a "FeatureCollection" gives all the features of its "features" content.
     *
     * @param json GeoJSON json object.
     * @return The total features found from GeoJSON object.
     */
    public static List<FeatureDescriptor> parseGeoJSON(JSONObject json) {
        // Returned on every path, including failure, so a caller gets an empty or partial list
        // instead of an exception.
        ArrayList<FeatureDescriptor> features = new ArrayList<>();
        JSONArray featColl;

        try {
            // getString throws JSONException when "type" is absent; the outer catch logs it and
            // the method returns an empty list.
            String type = json.getString("type");
            if (type.equals("Feature")) {
                features.add(parseFeature(json));
            } else if (type.equals("FeatureCollection")) {
                if (json.has("features")) {
                    featColl = json.getJSONArray("features");
                    for (int i = 0; i < featColl.length(); i++) {
                        // Each feature is caught on its own, so one bad entry does not drop the
                        // rest. For example, three features where the second lacks "geometry"
                        // yield a list of two.
                        try {
                            features.add(parseFeature(featColl.getJSONObject(i)));
                        } catch (Exception e) {
                            Log.e(LOG_TAG, e.getMessage(), e);
                        }
                    }
                } else {
                    // Thrown only to reach the outer catch, which logs the message and returns the
                    // empty list.
                    throw new JSONException("Not a valid GeoJSON: \"FeatureCollection\" must have a \"features\" child");
                }
            } else {
                throw new JSONException("Only \"Feature\" or \"FeatureCollection\" are allowed as initial types");
            }
        } catch (JSONException e) {
            // Logs only; nothing is rethrown, so malformed input is reported only in the log.
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return features;
    }


    /*########################################################################
     *
     * Geometry Object Group
     * Geometry Object (e.g. "Geometry"[in the GeoJSON spec des] or "GeometryCollection")
     * Geometry (e.g. Point, MultiPoint, LineString, MultiLineString, Polygon, GeometryCollection)
     *
     *########################################################################*/

    public static FeatureDescriptor parseFeature(JSONObject featureObj) throws JSONException {
        FeatureDescriptor feature;
        GeometryDescriptor geom;
        // Both children are checked before any parsing starts, so a feature missing either one
        // fails before its geometry is read.
        if (featureObj.has("geometry") == false)
            throw new JSONException("Not a valid GeoJSON Feature: \"Feature\" must have a \"geometry\" child");

        if (featureObj.has("properties") == false)
            throw new JSONException("Not a valid GeoJSON Feature: \"Feature\" must have a \"properties\" child");

        // The geometry is parsed first because both FeatureDescriptor constructors used below need
        // it.
        geom = parseGeometry(featureObj.getJSONObject("geometry"));

        // Without an "id" member the descriptor keeps a null id.
        if (featureObj.has("id"))
            feature = new FeatureDescriptor(featureObj.getString("id"), geom);
        else
            feature = new FeatureDescriptor(geom);

        // getJSONObject throws when "properties" is present but is not an object.
        JSONObject properties = featureObj.getJSONObject("properties");
        Iterator<?> iter = properties.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Values are stored just as org.json returns them: a String, Number, Boolean, nested
            // JSONObject or JSONArray, or JSONObject.NULL.
            Object value = properties.get(key);
            feature.getProperties().put(key, value);
        }
        return feature;
    }

    /**
     * Notice that this method returns the proper Geometry Object for the geometry type.
     *
     * @param geomObject
     * @return
     * @throws JSONException
     */
    public static GeometryDescriptor parseGeometry(JSONObject geomObject) throws JSONException {
        GeometryDescriptor descriptor;
        // Every geometry needs "type", including each member nested inside a GeometryCollection.
        if (geomObject.has("type") == false)
            throw new JSONException("Not a valid GeoJSON Feature: \"geometry\" must have a \"type\" child");
        String type = geomObject.getString("type");
        // A GeometryCollection carries "geometries" instead of "coordinates", so it is handled
        // before the coordinates check.
        if (type.equals("GeometryCollection")) {
            if (geomObject.has("geometries") == false)
                throw new JSONException("Not a valid GeoJSON Feature: \"GeometryCollection\" must have a \"geometries\" child");

            //-- get all required geometry objects
            JSONArray geometries_objs = geomObject.getJSONArray("geometries");
            ArrayList<GeometryDescriptor> geometries = new ArrayList<>();
            // Each member is parsed recursively, so nested collections become nested descriptors.
            // An exception in any member aborts the whole collection.
            for (int i = 0; i < geometries_objs.length(); i++)
                geometries.add(parseGeometry(geometries_objs.getJSONObject(i)));
            //-- create the collections of geometry descriptors
            descriptor = new GeometryCollectionDescriptor(geometries);
        } else {
            // Every non-collection type needs "coordinates". The shape of the array is checked
            // later by the parser for that type.
            if (geomObject.has("coordinates") == false)
                throw new JSONException("Not a valid GeoJSON Feature: \"geometry\" must have a \"coordinates\" child");

            if (type.equals("Point")) {
                descriptor = parsePoint(geomObject);
            } else if (type.equals("MultiPoint")) {
                descriptor = parseMultiPoint(geomObject);
            } else if (type.equals("LineString")) {
                descriptor = parseLineString(geomObject);
            } else if (type.equals("MultiLineString")) {
                descriptor = parseMultiLineString(geomObject);
            } else if (type.equals("Polygon")) {
                descriptor = parsePolygon(geomObject);
            } else if (type.equals("MultiPolygon")) {
                descriptor = parseMultiPolygon(geomObject);
            } else {
                // An unrecognised type such as "Circle" ends up here; parseGeoJSON then logs it
                // and skips the feature.
                throw new JSONException("\"" + type + "\" is not a valid GeoJSON Geometry type");

            }
        }
        return descriptor;
    }

    /*########################################################################
     *
     * Geometry Object Types
     *
     *########################################################################*/
    /* Point geometry parsing parsePoint*/
    public static PointDescriptor parsePoint(JSONObject geomObject) throws JSONException {
        // A Point's coordinates are a single position, for example [12.5, 41.9].
        JSONArray coordinates = geomObject.getJSONArray("coordinates");
        MapLocation point = position2mapLocation(coordinates);
        return new PointDescriptor(point);
    }

    /* MultiPoint geometry parsing */
    public static MultiPointDescriptor parseMultiPoint(JSONObject geomObject) throws JSONException {
        // A MultiPoint holds an array of positions, and each one is wrapped in its own
        // PointDescriptor.
        ArrayList<PointDescriptor> points = new ArrayList<>();
        JSONArray points_coord = geomObject.getJSONArray("coordinates");

        //parse all points
        for (int i = 0; i < points_coord.length(); i++) {
            MapLocation point = position2mapLocation(points_coord.getJSONArray(i));
            points.add(new PointDescriptor(point));
        }
        return new MultiPointDescriptor(points);
    }

    /* LineString geometry parsing */
    public static LineStringDescriptor parseLineString(JSONObject geomObject) throws JSONException {
        // A LineString holds an array of positions. Their count is not checked, so an empty or
        // one-position array still builds a descriptor.
        ArrayList<MapLocation> linePoints = new ArrayList<>();
        JSONArray points_coord = geomObject.getJSONArray("coordinates");

        //parse all points
        for (int i = 0; i < points_coord.length(); i++) {
            MapLocation point = position2mapLocation(points_coord.getJSONArray(i));
            linePoints.add(point);
        }
        return new LineStringDescriptor(linePoints);
    }

    /* MultiLineString geometry parsing */
    public static MultiLineStringDescriptor parseMultiLineString(JSONObject geomObject) throws JSONException {
        // A MultiLineString holds an array of position arrays, one per line.
        ArrayList<LineStringDescriptor> lines = new ArrayList<>();
        JSONArray lines_coord = geomObject.getJSONArray("coordinates");

        ArrayList<MapLocation> linePoints;
        JSONArray points_coord;
        for (int i = 0; i < lines_coord.length(); i++) {
            // A fresh list on each pass keeps the lines from sharing points.
            linePoints = new ArrayList<>();
            points_coord = lines_coord.getJSONArray(i);
            //parse all points
            for (int j = 0; j < points_coord.length(); j++) {
                MapLocation point = position2mapLocation(points_coord.getJSONArray(j));
                linePoints.add(point);
            }
            lines.add(new LineStringDescriptor(linePoints));
        }
        return new MultiLineStringDescriptor(lines);
    }

    /* Polygon geometry parsing */
    public static PolygonDescriptor parsePolygon(JSONObject geomObject) throws JSONException {
        // The polygon's rings are converted by coordinates2PolygonDescriptor, which
        // parseMultiPolygon also uses.
        JSONArray rings_coord = geomObject.getJSONArray("coordinates");
        return coordinates2PolygonDescriptor(rings_coord);
    }

    /* MultiPolygon geometry parsing */
    public static MultiPolygonDescriptor parseMultiPolygon(JSONObject geomObject) throws JSONException {
        // Each element of a MultiPolygon is one polygon's array of rings.
        JSONArray polygons_coord = geomObject.getJSONArray("coordinates");
        ArrayList<PolygonDescriptor> polygons = new ArrayList<>();
        JSONArray rings_coord;
        for (int i = 0; i < polygons_coord.length(); i++) {
            rings_coord = polygons_coord.getJSONArray(i);
            polygons.add(coordinates2PolygonDescriptor(rings_coord));
        }
        return new MultiPolygonDescriptor(polygons);
    }

    /*########################################################################
     *
     * Minor Methods
     *
     *########################################################################*/
    public static PolygonDescriptor coordinates2PolygonDescriptor(JSONArray rings_coord) throws JSONException {
        // The first ring becomes the outer boundary and any further rings become holes. For
        // example, [[A,B,C,A],[D,E,F,D]] gives a four-point outer ring and one four-point hole.
        // Whether a ring is closed is not checked.
        ArrayList<MapLocation> externalRingPoints = new ArrayList<>();
        ArrayList<MapLocation> ringPoints;
        ArrayList<ArrayList<MapLocation>> holeRingsPoints = new ArrayList<>();
        JSONArray ring_points_coords;

        //parse the external ring, the first one
        for (int i = 0; i < rings_coord.length() && i < 1; i++) {
            ringPoints = externalRingPoints;
            ring_points_coords = rings_coord.getJSONArray(i);
            for (int j = 0; j < ring_points_coords.length(); j++) {
                MapLocation point = position2mapLocation(ring_points_coords.getJSONArray(j));
                ringPoints.add(point);
            }
        }

        //parse internal rings if exists
        for (int i = 1; i < rings_coord.length(); i++) {
            // Each hole gets its own list, so holes stay separate.
            ringPoints = new ArrayList<>();
            ring_points_coords = rings_coord.getJSONArray(i);
            for (int j = 0; j < ring_points_coords.length(); j++) {
                MapLocation point = position2mapLocation(ring_points_coords.getJSONArray(j));
                ringPoints.add(point);
            }
            holeRingsPoints.add(ringPoints);
        }
        return new PolygonDescriptor(externalRingPoints, holeRingsPoints);
    }

    /**
     * Parsing the x, y (Lng, Lat) information from position information
     */
    private static MapLocation position2mapLocation(JSONArray position) throws JSONException {
        // A position must have exactly two elements. A position with altitude, such as [12.5,
        // 41.9, 120], throws.
        if (position.length() != 2)
            throw new JSONException("Not a valid 2-D point");
        // GeoJSON lists longitude first, so the values are swapped for MapLocation. For example,
        // [12.5, 41.9] becomes new MapLocation(41.9, 12.5).
        double lon = position.getDouble(0);
        double lat = position.getDouble(1);
        return new MapLocation(lat, lon);
    }
}
