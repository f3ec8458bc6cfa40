/*
 * Tests GMapController and the layers it creates through a real SupportMapFragment in Robolectric.
 * Before each test, the fragment is added to a new activity, and idling the looper delivers the
 * GoogleMap to the getMapAsync callback, which the controller then wraps. The tests act only
 * through the controller and its layer and marker objects. They read the effects back through the
 * map's getObjects and perform helpers: WMS tile URLs and cache clears, marker clicks and info
 * windows, feature z-index, markers and visibility, camera settings and click listeners.
 */
package com.welnerix.icoandroidlib.maps.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.welnerix.icoandroidlib.maps.FeatureCollectionLayer;
import com.welnerix.icoandroidlib.maps.FeatureDescriptor;
import com.welnerix.icoandroidlib.maps.GeoJSON2FeatureCollection;
import com.welnerix.icoandroidlib.maps.MapFeature;
import com.welnerix.icoandroidlib.maps.MapLocation;
import com.welnerix.icoandroidlib.maps.MapMarker;
import com.welnerix.icoandroidlib.maps.MarkerDescriptor;
import com.welnerix.icoandroidlib.maps.MarkersLayer;
import com.welnerix.icoandroidlib.maps.WMSLayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's map abstraction over a map fragment, as a caller uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class GMapControllerTest {

    private AppCompatActivity activity;
    private GoogleMap googleMap;
    private GMapController controller;

    @Before
    public void showAMap() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // googleMap stays null until the looper idles, so the controller must be created after the
        // idle.
        fragment.getMapAsync(g -> googleMap = g);
        shadowOf(Looper.getMainLooper()).idle();
        controller = new GMapController(activity, googleMap);
    }

    @Test
    public void wmsLayerBuildsTileUrlsFromItsSettings() throws Exception {
        // The layer starts at WMS version 1.1.1, as the next assertion shows.
        WMSLayer layer = controller.createWMSLayer("http://127.0.0.1:8765/wms", "EPSG:900913", "LIMITI", null);
        assertEquals("1.1.1", layer.getVersion());
        // The WMS layer is backed by one tile overlay on the map, whose provider builds the URLs.
        TileOverlay overlay = googleMap.getObjects(TileOverlay.class).get(0);
        GMapWMSUrlTileProvider provider = (GMapWMSUrlTileProvider) overlay.getTileProvider();

        // At zoom 1 the ±2.003750834789244E7 extent splits into 2×2 tiles, so tile (0, 0) is the
        // top-left one: x from -2.0037E7 to 0 and y from 0 to 2.0037E7.
        String url = provider.getTileUrl(0, 0, 1).toString();
        assertTrue(url, url.contains("&version=1.1.1&request=GetMap&layers=LIMITI&bbox=-2.003750834789244E7,0.0,0.0,2.003750834789244E7&width=256"));
        // Without settings, the viewparams, mvthemes and datasource parameters are left out.
        assertFalse(url.contains("viewparams") || url.contains("mvthemes") || url.contains("datasource"));

        layer.setVersion("1.3.0");
        layer.setViewparams("a:1");
        layer.setDatasource("ds");
        assertEquals("1.3.0", layer.getVersion());
        // Three setters were called since the layer was created, and the overlay cache was cleared
        // three times.
        assertEquals(3, overlay.getCacheClears());
        layer.setStyles("evidenza");
        url = provider.getTileUrl(1, 1, 1).toString();
        // The optional parameters are appended at the end as styles, then viewparams, then
        // datasource.
        assertTrue(url, url.contains("version=1.3.0") && url.endsWith("&styles=evidenza&viewparams=a:1&datasource=ds"));
        // Tile (1, 1) at zoom 1 is the bottom-right quarter: x from 0 to 2.0037E7 and y from
        // -2.0037E7 to 0.
        assertTrue(url, url.contains("bbox=0.0,-2.003750834789244E7,2.003750834789244E7,0.0"));

        layer.setVisibility(false);
        assertFalse(overlay.isVisible());
        controller.removeLayer(layer);
        // Removing the layer takes its overlay off the map.
        assertTrue(googleMap.getObjects(TileOverlay.class).isEmpty());
    }

    @Test
    public void markerClicksToggleItsInfoWindowAndReachItsListener() {
        MarkersLayer layer = controller.createMarkersLayer(1);
        MapMarker marker = layer.addMarker(new MarkerDescriptor(new MapLocation(44.5, 11.3), "Titolo", null, null, true));
        final View contents = new View(activity);
        marker.setInfoWindowMarkerProvider(() -> contents);
        final List<MapMarker> clicked = new ArrayList<>();
        marker.setInfoWindowClickListener(clicked::add);

        Marker nativeMarker = googleMap.getObjects(Marker.class).get(0);
        // The final true passed to MarkerDescriptor shows up as a flat native marker.
        assertTrue(nativeMarker.isFlat());
        // The first click opens the info window with the view from the marker's provider.
        googleMap.performMarkerClick(nativeMarker);
        assertSame(contents, googleMap.getInfoWindow());
        googleMap.performInfoWindowClick(nativeMarker);
        assertEquals(1, clicked.size());
        // A second click on the same marker closes its info window.
        googleMap.performMarkerClick(nativeMarker);
        assertNull(googleMap.getInfoWindow());

        layer.removeMarker(marker);
        assertEquals(0, layer.size());
        // Once the marker is removed, an info window click no longer reaches its listener, so the
        // count stays at 1.
        googleMap.performInfoWindowClick(nativeMarker);
        assertEquals(1, clicked.size());

        layer.addMarker(new MarkerDescriptor(new MapLocation(44.6, 11.4), "Altro", null, null, false));
        layer.clear();
        assertEquals(0, layer.size());
        assertTrue(layer.getMarkers().isEmpty());
    }

    @Test
    public void featuresCarryTheirMarkersAndFollowTheLayer() throws Exception {
        FeatureCollectionLayer layer = controller.createFeatureCollectionLayer(2);
        FeatureDescriptor line = GeoJSON2FeatureCollection.parseFeature(new JSONObject(
                "{\"id\":\"r1\",\"properties\":{},\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[11,44],[11.1,44.1],[11.2,44.2]]}}"));
        MapFeature feature = layer.addFeature(line);
        // The 2 given to createFeatureCollectionLayer becomes each feature's z-index.
        assertEquals(2f, feature.getZIndex(), 0);
        // With a null location, the marker is placed at (44.1, 11.1), the middle of the line's
        // three points, read as latitude and longitude.
        feature.setMarker(new MarkerDescriptor(null, "r1", null, null, false));
        assertEquals(new LatLng(44.1, 11.1), googleMap.getObjects(Marker.class).get(0).getPosition());
        assertSame(feature, layer.findFeatureByID("r1"));

        // Hiding the layer hides both the feature's polyline and its marker.
        layer.setVisibility(false);
        assertFalse(googleMap.getObjects(Polyline.class).get(0).isVisible());
        assertFalse(googleMap.getObjects(Marker.class).get(0).isVisible());

        FeatureDescriptor polygon = GeoJSON2FeatureCollection.parseFeature(new JSONObject(
                "{\"properties\":{},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[1,0],[1,1],[0,0]]]}}"));
        // A polygon feature throws UnsupportedOperationException, and the layer keeps only the
        // line added earlier.
        try {
            layer.addFeature(polygon);
            throw new AssertionError("polygons are not drawn");
        } catch (UnsupportedOperationException expected) {
            assertEquals(1, layer.size());
        }
        layer.clear();
        assertEquals(0, layer.size());
        // Clearing the layer also removes its polylines from the map.
        assertTrue(googleMap.getObjects(Polyline.class).isEmpty());
    }

    @Test
    public void cameraAndMapListeners() {
        final List<Object> heard = new ArrayList<>();
        controller.setOnMapClickListener(heard::add);
        controller.setOnMapLongClickListener(heard::add);
        // The camera listener records only the zoom, which is checked further down.
        controller.setOnMapCameraChangeListener((center, zoom) -> heard.add(zoom));

        // The camera is centred between the two corners, so the latitude is (44 + 45) / 2 = 44.5.
        controller.setCameraPosition(new MapLocation(44.0, 11.0), new MapLocation(45.0, 12.0), true);
        assertEquals(44.5, controller.getCameraPosition().getLatitude(), 1e-9);
        controller.setZoomLevel(12);
        assertEquals(12f, controller.getZoomLevel(), 0);
        controller.setCameraTiltAngle(30);
        assertEquals(30f, googleMap.getCameraPosition().tilt, 0);
        controller.setBasemapType(GoogleMap.MAP_TYPE_TERRAIN);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, controller.getBasemapType());

        googleMap.performClick(new LatLng(44.2, 11.4));
        googleMap.performLongClick(new LatLng(44.3, 11.5));
        // The last two entries are the click and then the long click, read from the end because
        // the camera listener also adds entries.
        assertEquals(11.4, ((MapLocation) heard.get(heard.size() - 2)).getLongitude(), 0);
        assertEquals(44.3, ((MapLocation) heard.get(heard.size() - 1)).getLatitude(), 0);
        assertTrue(heard.contains(12f));

        // With a null listener, the next click adds nothing. If it did, the second-last entry
        // would be the long click at longitude 11.5 instead of 11.4.
        controller.setOnMapClickListener(null);
        googleMap.performClick(new LatLng(0, 0));
        assertEquals(11.4, ((MapLocation) heard.get(heard.size() - 2)).getLongitude(), 0);
    }
}
