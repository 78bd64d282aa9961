// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/** Has no imagery: each position set is answered, on the main looper, with a null location. */
public final class StreetViewPanorama {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng position;
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
        handler.post(() -> {
            if (changeListener != null) {
                changeListener.onStreetViewPanoramaChange(null);
            }
        });
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public interface OnStreetViewPanoramaChangeListener {
        /** A null location means no panorama was found near the position. */
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }
}
