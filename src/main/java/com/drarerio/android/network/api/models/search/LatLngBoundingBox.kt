/*
 * A map rectangle given by two corners, optionally built around a device Location; isValid
 * compares latitudes only.
 */
package com.drarerio.android.network.api.models.search

import android.location.Location

/**
 * A map area between its north-east and south-west corners. A corner left at (0, 0) is unset.
 */
data class LatLngBoundingBox(
    val northEast: LatLngModel = LatLngModel(),
    val southWest: LatLngModel = LatLngModel()
) {

    /**
     * The area around a device location, AROUND_DEGREES to each side.
     */
    constructor(location: Location) : this(
        LatLngModel(location.latitude + AROUND_DEGREES, location.longitude + AROUND_DEGREES),
        LatLngModel(location.latitude - AROUND_DEGREES, location.longitude - AROUND_DEGREES)
    )

    /** Both corners are set. */
    val isComplete: Boolean
        get() = northEast != UNSET && southWest != UNSET

    /** Both corners are set and the north-east one lies north of the south-west one. */
    val isValid: Boolean
        get() = isComplete && northEast.lat > southWest.lat

    companion object {
        /**
         * Half the box's side, in degrees. E.g. a location at 37.77, -122.42 gives the corners
         * 37.79, -122.40 and 37.75, -122.44.
         */
        const val AROUND_DEGREES = 0.02
        /**
         * Data-class equality with this default (0.0, 0.0) point decides whether a corner counts
         * as set.
         */
        private val UNSET = LatLngModel()
    }
}
