/*
 * Contract for a single map marker: its location, title, snippet, icon and flat flag, plus showing
 * and hiding its info window. Two nested callbacks let a caller supply custom info-window content
 * and react to info-window clicks.
 */
package com.welnerix.icoandroidlib.maps;

import android.graphics.Bitmap;
import android.view.View;

public interface MapMarker extends MapObject{

    public interface InfoWindowClickListener {
        void infoWindowClicked(MapMarker marker);
    }

    public interface InfoWindowMarkerProvider{
        /**
         * Returns the view to show inside the marker's info window.
         */
        View getInfoContents();
    }

    void    setLocation(MapLocation location);
    MapLocation getLocation();

    void    setTitle(String title);
    String  getTitle();

    void    setSnippet(String snippet);
    String  getSnippet();

    void    setIcon(Bitmap icon);
    Bitmap  getIcon();

    void   setFlat(boolean flat);
    boolean isFlat();

    void   showInfoWindow();
    void   hideInfoWindow();

    void   setInfoWindowMarkerProvider(InfoWindowMarkerProvider infoWindowMarkerProvider);
    InfoWindowMarkerProvider getInfoWindowMarkerProvider();

    void setInfoWindowClickListener(InfoWindowClickListener listener);
    InfoWindowClickListener getListener();

}
