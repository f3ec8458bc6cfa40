/*
 * Stand-in for the Google Maps Android API, which needs the Google Play services app that no
 * machine here has. It keeps what the code gives it so that results can be read back; it draws
 * nothing and fetches no tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                return camera;
            }
        };
    }

    /**
     * The center of the bounds, at the largest zoom at which they fit in the map less the
     * padding (Web Mercator: 256 px for the whole world at zoom 0).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                double width = Math.max(1, widthPx - 2 * padding);
                double height = Math.max(1, heightPx - 2 * padding);
                double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude) / 360;
                double latSpan = Math.max(1e-9, mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
                double zoom = Math.min(log2(width / 256 / lngSpan), log2(height / 256 / latSpan));
                float z = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
                return new CameraPosition(bounds.getCenter(), z, current.tilt, current.bearing);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
