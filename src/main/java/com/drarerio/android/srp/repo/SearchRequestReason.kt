package com.drarerio.android.srp.repo

/**
 * The reasons that a user's action gives for a search; SearchAnalytics reports each of them.
 */
sealed interface SearchRequestReason

/** The first search of the screen. */
class DefaultSearchReason : SearchCallback(), SearchRequestReason

/** The user asked for a new search (free text, suggestion, URL). */
class NewSearchReason : SearchCallback(), SearchRequestReason

/** A search for a location; [isUserLocation] marks the device's own location. */
class LocationSearchReason(val isUserLocation: Boolean = false) : SearchCallback(), SearchRequestReason {
    /** Any location search can be requested. */
    fun isRequestable(): Boolean = true
}

/** The user moved the map. */
class MapMovedReason : SearchCallback(), SearchRequestReason

/** The user changed the filters or the sort. */
class FilterModifiedReason : SearchCallback(), SearchRequestReason

/** The next page of results. */
class PaginationReason : SearchCallback(), SearchRequestReason
