/*
 * Copies the fragment's kind, city, state and zip as they are and builds the neighborhood, area
 * box and center from its parts, so a present fragment always yields a box even when corners are
 * missing.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngBoundingBox
import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.api.models.search.NeighborhoodRegion
import com.drarerio.android.network.fragment.SearchResultLocationFragment

/**
 * Maps a result's location fragment into an SrpSearchResultLocation; a missing fragment gives a
 * location of no kind with an unset area.
 */
class LocationConverter {
    fun convert(fragment: SearchResultLocationFragment?): SrpSearchResultLocation {
        if (fragment == null) {
            return SrpSearchResultLocation(null, null, null, null, null, LatLngBoundingBox(), null)
        }
        // The neighborhood needs its id: without one it is null even when a name and city are
        // present, while a missing name or city becomes an empty string.
        val neighborhood = fragment.neighborhoodId?.let {
            NeighborhoodRegion(fragment.neighborhoodName.orEmpty(), it, fragment.city.orEmpty())
        }
        // A missing corner becomes a default LatLngModel instead of null; SrpSearchResultModel
        // later judges such a box through isComplete and isValid.
        val box = LatLngBoundingBox(point(fragment.northEast) ?: LatLngModel(), point(fragment.southWest) ?: LatLngModel())
        return SrpSearchResultLocation(fragment.type, fragment.city, fragment.state, fragment.zip, neighborhood, box,
            point(fragment.center))
    }

    private fun point(point: SearchResultLocationFragment.Point?): LatLngModel? =
        point?.let { LatLngModel(it.lat, it.lng) }
}
