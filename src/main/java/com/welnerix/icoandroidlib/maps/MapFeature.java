package com.welnerix.icoandroidlib.maps;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * A map object with an id, a geometry and a property map, plus marker and info window hooks.
 */
public interface MapFeature extends MapObject {

    void    setMarker(MarkerDescriptor markerDescriptor);
    void    setMarkerIcon(Bitmap bitmap);

    void    setInfoWindowMarkerProvider(MapMarker.InfoWindowMarkerProvider infoWindowProvider);
    MapMarker.InfoWindowMarkerProvider getInfoWindowMarkerProvider();

    void    setInfoWindowClickListener(MapMarker.InfoWindowClickListener infoWindowClickListener);
    MapMarker.InfoWindowClickListener getListener();

    /**
     *
     * @return global unique identifier.
     */
    String getId();

    /**
     * It gives the map geometry object of the feature (e.g. MapPoint, MapPolygon,
     * MapLineString, etc.)
     * @return
     */
    MapGeometry getGeometry();

    /**
     *
     * @return HashMap includes all properties (key, object) to be stored and retrieved later.
     */
    HashMap<String, Object> getProperties();
}
