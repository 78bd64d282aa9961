/*
 * Produces a SearchLocation naming exactly one kind of place: the constructor copies the six
 * fields into a fresh object, each with* call wipes them through clear() before setting its own,
 * and build() hands that object out.
 */
package com.drarerio.android.searches

import com.drarerio.android.network.api.models.search.LatLngBoundingBox
import com.drarerio.android.network.api.models.search.NeighborhoodRegion
import com.drarerio.android.network.api.models.search.SearchLocation
import com.google.android.gms.maps.model.LatLngBounds
import geo.LatLngConverter

/**
 * Builds a SearchLocation, starting from a copy of an existing one if given. Each with* call makes
 * the location that one kind of place, clearing the others.
 */
class SearchLocationBuilder @JvmOverloads constructor(location: SearchLocation? = null) {
    /**
     * A new object, so with* calls never reassign fields of the location passed in; passing null
     * starts with every field null.
     */
    private val location = SearchLocation(location?.city, location?.state, location?.zip, location?.neighborhood,
        location?.coordinates, location?.point)

    /** A search of the map area within the bounds. */
    fun withBounds(bounds: LatLngBounds): SearchLocationBuilder = apply {
        clear()
        location.coordinates = LatLngBoundingBox(LatLngConverter.toModel(bounds.northeast), LatLngConverter.toModel(bounds.southwest))
    }

    /** A search of a neighborhood. */
    fun withNeighborhood(region: NeighborhoodRegion): SearchLocationBuilder = apply {
        clear()
        location.neighborhood = region
    }

    /**
     * Returns the builder's own object rather than a copy, so a with* call after build() changes
     * the returned location too.
     */
    fun build(): SearchLocation = location

    private fun clear() {
        location.city = null
        location.state = null
        location.zip = null
        location.neighborhood = null
        location.coordinates = null
        location.point = null
    }
}
