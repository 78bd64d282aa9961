/*
 * Tests a point against one latitude-longitude box with inclusive bounds, latitude 18 to 72 and
 * longitude -180 to -66: (40.7, -74.0) passes, (40.7, -60) fails.
 */
package com.drarerio.javacore.util;

/**
 * Places that the app's homes can be in.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** Whether the place is in the United States' part of the globe (with Alaska and Hawaii). */
    public static boolean isSupportedLocation(double latitude, double longitude) {
        return latitude >= 18 && latitude <= 72 && longitude >= -180 && longitude <= -66;
    }
}
