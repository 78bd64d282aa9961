/*
 * Holds a result's location and turns it back into a SearchLocation, choosing the fields by the
 * type string that the TYPE_ constants name. isCityState adds a stricter test that the city and
 * state are also present.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngBoundingBox
import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.api.models.search.NeighborhoodRegion
import com.drarerio.android.network.api.models.search.SearchLocation

/**
 * The location a search result is for: its kind (see TYPE_*), city, state, zip, neighborhood, the
 * area that holds it and its center.
 */
class SrpSearchResultLocation(
    val type: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val neighborhood: NeighborhoodRegion?,
    val boundingBox: LatLngBoundingBox,
    val center: LatLngModel?
) {
    /**
     * The location as a search location, so the same place can be searched again.
     */
    fun toSearchLocation(): SearchLocation = when (type) {
        // A city search is repeated by name alone; city or state may still be null here, because
        // this branch checks only the type, unlike isCityState.
        TYPE_CITY_STATE -> SearchLocation(city = city, state = state)
        TYPE_ZIP -> SearchLocation(zip = zip)
        TYPE_NEIGHBORHOOD -> SearchLocation(neighborhood = neighborhood)
        // A point search is repeated from the center, which may be null.
        TYPE_POINT -> SearchLocation(point = center)
        else -> SearchLocation(coordinates = boundingBox)
    }

    companion object {
        const val TYPE_CITY_STATE = "CITY_STATE"
        const val TYPE_ZIP = "ZIP"
        const val TYPE_NEIGHBORHOOD = "NEIGHBORHOOD"
        /**
         * TYPE_MAP_AREA has no branch in toSearchLocation; like a null or unknown type, it falls
         * to the else branch and searches the bounding box.
         */
        const val TYPE_MAP_AREA = "MAP_AREA"
        const val TYPE_POINT = "POINT"
    }
}

/**
 * True for a location that is a whole city of a state.
 */
val SrpSearchResultLocation?.isCityState: Boolean
    get() = this != null && type == SrpSearchResultLocation.TYPE_CITY_STATE && !city.isNullOrEmpty() && !state.isNullOrEmpty()
