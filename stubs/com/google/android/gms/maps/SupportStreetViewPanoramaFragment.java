// Stand-in for the Google Maps Android API's street view: keeps the panorama's position and camera under Robolectric.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Shows a plain panorama view; callbacks asked for before the view exists are served once it does. */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private final List<OnStreetViewPanoramaReadyCallback> pendingCallbacks = new ArrayList<>();
    private final StreetViewPanorama panorama = new StreetViewPanorama();
    private boolean viewCreated;

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panorama is drawn as a grey text view naming position and bearing, not as street
        // imagery as in the public fragment.
        panorama.view = new android.widget.TextView(requireContext());
        panorama.view.setBackgroundColor(Color.LTGRAY);
        panorama.show();
        return panorama.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        for (OnStreetViewPanoramaReadyCallback callback : pendingCallbacks) {
            callback.onStreetViewPanoramaReady(panorama);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (viewCreated) {
            callback.onStreetViewPanoramaReady(panorama);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
