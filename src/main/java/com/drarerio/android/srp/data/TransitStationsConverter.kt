/*
 * Turns a result's transit stations into models in order, with a null list read as empty; a
 * station's name and systemId stay nullable, and its lat and lng go into a LatLngModel as given.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's transit stations; stations without an id are dropped.
 */
class TransitStationsConverter {
    fun convert(stations: List<SearchResultFragment.TransitStation>?): List<SrpTransitStationModel> =
        stations.orEmpty().mapNotNull { station ->
            station.id?.let { SrpTransitStationModel(it, station.name, station.systemId, LatLngModel(station.lat, station.lng)) }
        }
}
