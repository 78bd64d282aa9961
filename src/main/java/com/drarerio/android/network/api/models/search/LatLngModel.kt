package com.drarerio.android.network.api.models.search

/**
 * A point on the map by latitude and longitude, as the search API sends and takes it.
 */
data class LatLngModel(val lat: Double = 0.0, val lng: Double = 0.0)
