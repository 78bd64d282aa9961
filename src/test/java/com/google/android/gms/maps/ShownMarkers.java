/*
 * Walks the view tree depth-first to the first MapView and asks it for its map through
 * getMapAsync. It idles Robolectric's main looper so that callback runs before the list is read,
 * then returns a copy of that map's markers.
 */
package com.google.android.gms.maps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the markers that the Maps stand-in holds for the map shown in a view tree.
 */
public final class ShownMarkers {

    public static List<Marker> of(View root) {
        // The tree must hold a MapView: find returns null when none is found.
        MapView mapView = find(root);
        List<GoogleMap> maps = new ArrayList<>();
        mapView.getMapAsync(maps::add);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(maps.get(0).markers);
    }

    private static MapView find(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ShownMarkers() {
    }
}
