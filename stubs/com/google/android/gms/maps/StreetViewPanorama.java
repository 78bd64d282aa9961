// Stand-in for the Google Maps Android API's street view: keeps the panorama's position and camera under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A panorama that keeps the position and camera the app sets; its location is the position set
 * (no imagery is had here), which its view names with the bearing, and each new position is told
 * to the change listener.
 */
public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private StreetViewPanoramaLocation location;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);
    private OnStreetViewPanoramaChangeListener changeListener;
    android.widget.TextView view;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position);
        show();
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(location);
        }
    }

    /** The location shown, or null while no position is set. */
    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
        if (listener != null && location != null) {
            listener.onStreetViewPanoramaChange(location);
        }
    }

    /**
     * The duration is ignored and the camera changes at once, whereas the public
     * StreetViewPanorama animates over that time.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
        show();
    }

    void show() {
        if (view != null && location != null) {
            view.setText(location.position.latitude + ", " + location.position.longitude + " · bearing " + camera.bearing);
        }
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }
}
