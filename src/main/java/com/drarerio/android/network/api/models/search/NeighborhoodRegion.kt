package com.drarerio.android.network.api.models.search

/**
 * A neighborhood to search in: its name, id and city.
 */
data class NeighborhoodRegion(val name: String = "", val id: String = "", val city: String = "")
