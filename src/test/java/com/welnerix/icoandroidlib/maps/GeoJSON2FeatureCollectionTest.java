/*
 * Tests how GeoJSON is turned into feature descriptors. parse hands a JSON object to parseGeoJSON.
 * geometry wraps a geometry of the given type and coordinates in one Feature with an id and
 * properties, and returns that feature's geometry descriptor. The tests check polygon rings, one
 * case of each geometry type with coordinates read as longitude then latitude, and which features
 * and documents give no result.
 */
package com.welnerix.icoandroidlib.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoJSON2FeatureCollectionTest {

    private static List<FeatureDescriptor> parse(String json) throws Exception {
        return GeoJSON2FeatureCollection.parseGeoJSON(new JSONObject(json));
    }

    private static GeometryDescriptor geometry(String type, String coordinates) throws Exception {
        // An id and a non-empty properties object are included so the wrapped feature is not
        // dropped, and the first parsed feature is taken.
        return parse("{\"type\":\"Feature\",\"id\":\"f\",\"properties\":{\"k\":1},\"geometry\":{\"type\":\"" + type
                + "\",\"coordinates\":" + coordinates + "}}").get(0).getGeometryDescriptor();
    }

    @Test
    public void polygonKeepsItsHolesApartFromTheOuterRing() throws Exception {
        PolygonDescriptor polygon = (PolygonDescriptor) geometry("Polygon",
                "[[[0,0],[10,0],[10,10],[0,10],[0,0]],[[2,2],[3,2],[3,3],[2,2]]]");
        // The outer ring keeps all five points, including the closing point that repeats the
        // first.
        assertEquals(5, polygon.getExternalRingPoints().size());
        assertEquals(1, polygon.getHoleRingsPoints().size());
        // The hole keeps its four points in a list separate from the outer ring.
        assertEquals(4, polygon.getHoleRingsPoints().get(0).size());
        assertEquals(2.0, polygon.getHoleRingsPoints().get(0).get(0).getLatitude(), 0);
    }

    @Test
    public void eachGeometryTypeSwapsLonLat() throws Exception {
        // From [12.5, 41.9] the latitude is 41.9, the second value, because GeoJSON puts longitude
        // first.
        assertEquals(41.9, ((PointDescriptor) geometry("Point", "[12.5,41.9]")).getPoint().getLatitude(), 0);
        assertEquals(2, ((MultiPointDescriptor) geometry("MultiPoint", "[[1,2],[3,4]]")).getPoints().size());
        // The second point [3, 4] has latitude 4, again the second value.
        assertEquals(4.0, ((LineStringDescriptor) geometry("LineString", "[[1,2],[3,4]]")).getLinePoints().get(1).getLatitude(), 0);
        // A line string with a single point, [[5,6]], still counts as one of the two lines.
        assertEquals(2, ((MultiLineStringDescriptor) geometry("MultiLineString", "[[[1,2],[3,4]],[[5,6]]]")).getLineStrings().size());
        assertEquals(2, ((MultiPolygonDescriptor) geometry("MultiPolygon",
                "[[[[0,0],[1,0],[1,1],[0,0]]],[[[5,5],[6,5],[6,6],[5,5]]]]")).getPolygons().size());
        FeatureDescriptor collection = parse("{\"type\":\"Feature\",\"properties\":{},\"geometry\":{\"type\":\"GeometryCollection\","
                + "\"geometries\":[{\"type\":\"Point\",\"coordinates\":[1,2]}]}}").get(0);
        // A feature with no "id" member yields a null id.
        assertNull(collection.getId());
        assertTrue(((GeometryCollectionDescriptor) collection.getGeometryDescriptor()).getGeometries().get(0) instanceof PointDescriptor);
    }

    @Test
    public void badFeaturesAreSkippedAndBadDocumentsGiveNothing() throws Exception {
        List<FeatureDescriptor> features = parse("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"properties\":{\"n\":1},\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2,3]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"n\":2},\"geometry\":{\"type\":\"Circle\",\"coordinates\":[1,2]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"n\":3},\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}}]}");
        // Of the four features, the one with three coordinates, the one without properties and the
        // one with the unknown type "Circle" give nothing, so only the feature with n = 3 is left.
        assertEquals(1, features.size());
        assertEquals(3, features.get(0).getProperties().get("n"));
        // A FeatureCollection with no "features" member and a document of an unhandled type both
        // yield an empty list rather than an error.
        assertTrue(parse("{\"type\":\"FeatureCollection\"}").isEmpty());
        assertTrue(parse("{\"type\":\"Topology\"}").isEmpty());
    }
}
