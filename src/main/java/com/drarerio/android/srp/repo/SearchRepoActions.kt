/*
 * Declares each search the results screen can start. Each one takes a SearchReason, which decides
 * the request's flags and whether the search is reported.
 */
package com.drarerio.android.srp.repo

import androidx.lifecycle.LiveData
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.params.SearchHomesParams

/**
 * The searches the results screen can ask for. A reason left out is a new search made by the
 * user; the Boolean answers tell whether a search was started.
 */
interface SearchRepoActions {

    /** The loading state: the request that runs, or SearchLoadingDone when none does. */
    fun getState(): LiveData<RequestStateResult>

    /**
     * Searches exactly the given params, and the reason decides how the result is treated.
     */
    fun searchWithParams(params: SearchHomesParams, reason: SearchReason)

    /**
     * The default is NewSearchReason, and the hash and URL searches below use the same default.
     */
    fun searchFreeText(freeText: String, reason: SearchReason = NewSearchReason())

    /**
     * There is no default reason, because the reason also shapes the details params built for the
     * location.
     */
    fun searchLocation(location: SearchLocation, reason: SearchReason)

    fun searchByEncodedHash(encodedHash: String, reason: SearchReason = NewSearchReason())

    fun searchByUrl(urlPath: String, reason: SearchReason = NewSearchReason())

    /** Repeats the current search. */
    fun refresh()

    /**
     * Returns false when no search could be started; a null sort searches with the sort cleared.
     */
    fun applySort(sort: Sort?, reason: SearchReason = FilterModifiedReason()): Boolean

    /**
     * There is no default reason here, unlike sort and listing type, so callers must say why the
     * filters changed.
     */
    fun applyFilters(filters: Filters, reason: SearchReason): Boolean

    /** Drops the running search. */
    fun cancel()

    /** Whether a search of the same kind of reason is still running. */
    fun hasPendingRequest(reason: SearchReason): Boolean

    /**
     * The default is FilterModifiedReason, since a new listing type repeats the search the same
     * way a filter change does.
     */
    fun setIndexType(indexType: String, reason: SearchReason = FilterModifiedReason()): Boolean

    /** Searches a location chosen elsewhere (a neighborhood page) and keeps it as the search's location. */
    fun setLocation(location: SearchLocation, reason: SearchReason)
}
