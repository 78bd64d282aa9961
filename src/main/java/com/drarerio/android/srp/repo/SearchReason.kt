package com.drarerio.android.srp.repo

/**
 * Why a search is made; ResultStateCalculator turns each kind into the request's flags.
 */
sealed class SearchReason

/** A search made by the app itself (start, map bounds, refresh); also the base of the user's reasons. */
open class SearchCallback : SearchReason()

/** A search for a neighborhood chosen on a neighborhood page. */
class NeighborhoodSearchCallback : SearchReason()

/** The user swiped back to results that were shown before. */
class SwipeSearchReason : SearchReason()

/** A search that continues from a known result count. */
class SearchResultReason(val resultCount: SearchResultBase) : SearchReason()

/** A search that completes the one before it. */
class SearcherCompletionReason : SearchReason()
