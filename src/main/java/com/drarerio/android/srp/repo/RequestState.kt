/*
 * Wraps the flag bits of one request and answers each question by testing a single bit.
 */
package com.drarerio.android.srp.repo

/**
 * The flags of one search request, as ResultStateCalculator builds them from its reason.
 */
class RequestState(val uniqueId: Int) {

    /**
     * For example, 1152 has NEW_SEARCH (1024) set.
     */
    fun isNewSearch(): Boolean = uniqueId.hasFlag(SearchResultBase.NEW_SEARCH)

    /** A search for a location keeps its params (see SearchResultBase.isLocationSearch). */
    fun shouldSaveParams(): Boolean = uniqueId.hasFlag(SearchResultBase.LOCATION_SEARCH)
}
