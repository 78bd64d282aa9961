// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

/** Makes marker looks; nothing needs to be loaded first. */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f;
    public static final float HUE_ORANGE = 30f;
    public static final float HUE_AZURE = 210f;
    public static final float HUE_VIOLET = 270f;
    public static final float HUE_ROSE = 330f;

    private BitmapDescriptorFactory() {
    }

    /** The default marker, drawn in the map's usual red. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, 0);
    }

    /** A marker of the given hue, which must lie in [0, 360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (!(hue >= 0f && hue < 360f)) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue, 0);
    }

    /** A drawable resource, drawn centred at the marker. */
    public static BitmapDescriptor fromResource(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("no resource id");
        }
        return new BitmapDescriptor(null, resId);
    }
}
