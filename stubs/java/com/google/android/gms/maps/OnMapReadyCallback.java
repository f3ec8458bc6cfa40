/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
