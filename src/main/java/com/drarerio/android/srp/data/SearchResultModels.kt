/*
 * Helpers that read a result's location and URLs to decide whether it is a city search, whether it
 * can be saved and whether it can go on the map.
 */
package com.drarerio.android.srp.data

/**
 * A city of a state.
 */
data class CityState(val city: String, val state: String)

/**
 * The city and state of a result for a city search; null for any other location.
 */
fun SrpSearchResultModel.cityStateFrom(): CityState? {
    val location = location
    if (!location.isCityState) return null
    /**
     * The !! cannot throw here, because isCityState passed only if the city and state are both
     * non-null and non-empty.
     */
    return CityState(location.city!!, location.state!!)
}

/**
 * True when the result is for a whole city of a state.
 */
fun isCityStateSearch(model: SrpSearchResultModel): Boolean = model.location.isCityState

/**
 * A result can be saved when it has a URL to keep it under.
 */
fun isSavableSearch(model: SrpSearchResultModel): Boolean = !model.getSearchUrl().isNullOrEmpty()

/**
 * A result can be drawn on the map when its area is known.
 */
fun SrpSearchResultModel.isDisplayable(): Boolean = getMapSupported()
