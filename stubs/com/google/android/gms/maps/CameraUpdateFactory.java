// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Of the real factory's moves only these four exist; zoomIn, zoomTo and newLatLng are absent.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, projection) -> CameraPosition.builder().target(latLng).zoom(zoom).build());
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, projection) -> {
            double west = Projection.mercatorX(bounds.southwest.longitude);
            double east = Projection.mercatorX(bounds.northeast.longitude);
            double north = Projection.mercatorY(bounds.northeast.latitude);
            double south = Projection.mercatorY(bounds.southwest.latitude);
            // Bounds crossing 180° give east below west, so the span clamps to 1e-12 and the zoom
            // grows huge; the real API fits such bounds across 180°.
            double spanX = Math.max(east - west, 1e-12);
            double spanY = Math.max(south - north, 1e-12);
            double fitX = Math.max(width - 2 * padding, 1) / (256.0 * projection.density * spanX);
            double fitY = Math.max(height - 2 * padding, 1) / (256.0 * projection.density * spanY);
            float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
            LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
            return CameraPosition.builder().target(center).zoom(zoom).build();
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, projection) -> position);
    }

    /** Moves the camera's centre by the given pixels of the screen. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((current, projection) -> {
            android.graphics.Point center = projection.toScreenLocation(current.target);
            LatLng target = projection.fromScreenLocation(new android.graphics.Point(
                    Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
            return CameraPosition.builder().target(target).zoom(current.zoom).build();
        });
    }
}
