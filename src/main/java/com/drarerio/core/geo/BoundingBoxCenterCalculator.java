/*
 * Finds a box's midpoint. Latitude is the plain average of north and south; longitude is the
 * midpoint of the span measured eastward from west, folded back into -180..180.
 */
package com.drarerio.core.geo;

import com.drarerio.javacore.model.search.LatLngBoundingBox;

/**
 * The center of a bounding box, from its north-east and south-west corners.
 */
public class BoundingBoxCenterCalculator {
    private final LatLngBoundingBox box;

    public BoundingBoxCenterCalculator(LatLngBoundingBox box) {
        this.box = box;
    }

    /** {latitude, longitude} of the center; a box that crosses the antimeridian wraps around. */
    public double[] calculateCenter() {
        double north = box.getNorthEast().getLatitude();
        double east = box.getNorthEast().getLongitude();
        double south = box.getSouthWest().getLatitude();
        double west = box.getSouthWest().getLongitude();
        // A box that crosses the antimeridian has east < west. For example, west 170 and east -160
        // make east 200, and the midpoint 185 folds to -175.
        if (east < west) {
            east += 360;
        }
        double longitude = (west + east) / 2;
        if (longitude > 180) {
            longitude -= 360;
        }
        return new double[] {(north + south) / 2, longitude};
    }
}
