// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

/** Moves its MapView's centre and zoom; a move applies at once and redraws the map. */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Moves at once; the runnable follows on the main looper, as after an animation. */
    public void animateTo(GeoPoint point, Runnable whenDone) {
        setCenter(point);
        mapView.post(whenDone);
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /** Sets the zoom within 1..21 and answers the zoom set. */
    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }

    /**
     * Zooming applies at once here, whereas Maps v1 animates zoomIn and zoomOut.
     */
    public boolean zoomIn() {
        int before = mapView.zoom;
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.zoom;
        return setZoom(before - 1) != before;
    }

    /** Zooms in as far as the spans (in microdegrees) around the centre still fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM && !mapView.fits(latSpanE6, lonSpanE6, zoom)) {
            zoom--;
        }
        setZoom(zoom);
    }
}
