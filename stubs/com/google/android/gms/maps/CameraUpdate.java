// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, worked out against the camera and projection when the map applies it. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, Projection projection);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
