// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

import java.util.Objects;

/**
 * A marker look, made by BitmapDescriptorFactory: either a marker hue or a drawable resource id.
 * With neither, it is the default marker.
 */
public final class BitmapDescriptor {
    private final Float hue;
    private final int resourceId;

    BitmapDescriptor(Float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    /** Whether the look is a marker of a chosen hue. */
    public boolean hasHue() {
        return hue != null;
    }

    /** The hue in degrees, [0, 360); 0 when none was chosen. */
    public float getHue() {
        return hue == null ? 0f : hue;
    }

    /** Whether the look is a drawable resource. */
    public boolean hasResource() {
        return resourceId != 0;
    }

    /** The drawable resource id; 0 when the look is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BitmapDescriptor that
                && Objects.equals(hue, that.hue) && resourceId == that.resourceId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hue) * 31 + resourceId;
    }

    @Override
    public String toString() {
        return hasResource() ? "BitmapDescriptor{resource=" + resourceId + "}"
                : hasHue() ? "BitmapDescriptor{hue=" + hue + "}" : "BitmapDescriptor{default}";
    }
}
