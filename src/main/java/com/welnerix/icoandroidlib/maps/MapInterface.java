package com.welnerix.icoandroidlib.maps;

import java.util.Set;

/**
 * This class is the abstract layer for a MapFragment view.
 * Two rules apply to the interface and its implementations:
 *      1- LAYER: a layer is one of type of MapLayerInterface implementations such as MarkersLayer and WMSLayer
 *      2- OBJECT: an object is one of MapObject implementation such as MapMarker.
 * This interface focuses on LAYER regardless of its OBJECTS (they have their own interface)
 *
 */
public interface MapInterface extends Iterable<MapLayerInterface> {
    /**
     * Values used by setBasemapType and getBasemapType; BASEMAP_NONE means no base map.
     */
    int BASEMAP_NONE            = 0;
    int BASEMAP_GM_NORMAL       = 1;
    int BASEMAP_GM_SATELLITE    = 2;
    int BASEMAP_GM_TERRAIN      = 3;
    int BASEMAP_GM_HYBRID       = 4;

    interface OnMapClickListener{
        void onMapClick(MapLocation location);
    }
    interface OnMapLongClickListener{
        void onMapLongClick(MapLocation location);
    }
    /**
     * Receives the new center and zoom level after the camera changes.
     */
    interface OnMapCameraChangeListener{
        void onCameraChange(MapLocation center, float zoomLevel);
    }

    /**
     * The zIndex sets the new layer's z-index, which orders layers within the map.
     */
    MarkersLayer        createMarkersLayer(float zIndex);
    FeatureCollectionLayer  createFeatureCollectionLayer(float zIndex);
    /**
     * Creates a WMS layer.
     * @param serverURL
     * @param srs
     * @param layers
     * @param viewparams
     * @return
     */
    WMSLayer createWMSLayer(String serverURL, String srs, String layers, String viewparams);

    int getBasemapType();
    void setBasemapType(int mapType);

    float getMinimumZoomLevel();
    float getMaximumZoomLevel();
    float getZoomLevel();
    void setZoomLevel(float zoomLevel);

    boolean isMyLocationEnabled();
    void setMyLocationEnabled(boolean value);

    MapLocation getCameraPosition();
    void setCameraPosition(MapLocation position);
    void setCameraPosition(MapLocation position, boolean animate);
    void setCameraPosition(MapLocation center, MapLocation boundsCenterPos, boolean animate);

    void setOnMapClickListener(OnMapClickListener listener);
    void setOnMapLongClickListener(OnMapLongClickListener listener);
    void setOnMapCameraChangeListener(OnMapCameraChangeListener listener);

    /**
     * Layer management works through MapLayerInterface, apart from the objects each layer holds.
     */
    void removeLayer(MapLayerInterface layer);
    boolean containsLayer(MapLayerInterface layer);
    int getLayersNumber();
    Set<MapLayerInterface> getLayers();



}
