/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps.model;

/**
 * The map's info-window host shows and hides the window; showInfoWindow asks it for the
 * contents, as the real map asks its InfoWindowAdapter.
 */
public final class Marker extends MapObject {

    /** The map side of a marker's info window. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
        void hideInfoWindow(Marker marker);
    }

    private final String id;
    private final InfoWindowHost host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean flat;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, InfoWindowHost host) {
        this.id = id;
        this.host = host;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        flat = options.flat;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        host.hideInfoWindow(this);
    }

    @Override
    public void remove() {
        if (infoWindowShown) {
            hideInfoWindow();
        }
        super.remove();
    }
}
