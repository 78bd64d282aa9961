/*
 * Wraps a SearchRepoActions dispatcher and forwards every search, filter, sort, location and
 * cancel call to it unchanged. At construction it subscribes forever to the ResultDispatcher's
 * result LiveData and keeps the latest SearchResult, so callers can read or refresh the last
 * success even after a later failure or loading state. Loading status is read from the
 * dispatcher's request state, and clearing the view model cancels any outstanding request.
 */
package com.drarerio.android.srp.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.params.SearchHomesParams

class SearchViewModel(
    private val requestDispatcher: SearchRepoActions,
    resultDispatcher: ResultDispatcher,
    private val stateMachine: ResultStateCalculator
) : ViewModel(), SearchRepoActions {

    /**
     * Null until the first SearchResult is emitted; later non-success states never reset it.
     */
    private var lastSuccessSearchResult: SearchResult? = null

    // Observed for the whole lifetime of the view model to remember the last successful result.
    @Suppress("LeakingThis")
    private val searchResultLiveData = resultDispatcher.getResultLiveData().also {
        // Runs for each emitted state regardless of any lifecycle owner, since observeForever
        // keeps the observer active.
        val onResult: (SearchResultState) -> Unit = { recordSearchResult(it) }
        it.observeForever(Observer(onResult))
    }

    private fun recordSearchResult(state: SearchResultState) {
        if (state is SearchResult) lastSuccessSearchResult = state
    }

    fun refreshSuccessState() {
        lastSuccessSearchResult?.also {
            // Throws IllegalArgumentException when the stored result is not a SearchResult2, so
            // only that subtype supports refreshing.
            val result = requireNotNull(it as? SearchResult2)
            // Fresh states are left alone; a stale one is replaced by the calculator's
            // default-flag version of itself.
            if (result.resultState.isStale) {
                result.changeResultState(stateMachine.withDefaultFlags(result.resultState))
            }
        }
    }

    fun getLastSuccessSearchResult(): SearchResult? {
        return lastSuccessSearchResult
    }

    fun getSearchResultLiveData(): LiveData<SearchResultState> {
        return searchResultLiveData
    }

    fun hasResult(): Boolean {
        // True once any state has been emitted, or while a request is in flight, so a first search
        // counts as having a result before its data arrives.
        val stateHasResult = searchResultLiveData.value != null
        return stateHasResult || isLoading()
    }

    fun isLoading(): Boolean {
        // A null request state, or SearchLoadingDone, counts as not loading; any other
        // RequestStateResult does.
        val state = requestDispatcher.getState().value
        return state is RequestStateResult && state !is SearchLoadingDone
    }

    override fun applyFilters(
        filters: Filters,
        reason: SearchReason
    ): Boolean {
        return requestDispatcher.applyFilters(filters, reason)
    }

    override fun applySort(
        sort: Sort?,
        reason: SearchReason
    ): Boolean {
        return requestDispatcher.applySort(sort, reason)
    }

    override fun refresh() {
        requestDispatcher.refresh()
    }

    override fun searchWithParams(
        params: SearchHomesParams,
        reason: SearchReason
    ) {
        return requestDispatcher.searchWithParams(params, reason)
    }

    override fun searchFreeText(
        freeText: String,
        reason: SearchReason
    ) {
        return requestDispatcher.searchFreeText(freeText, reason)
    }

    override fun searchLocation(
        location: SearchLocation,
        reason: SearchReason
    ) {
        return requestDispatcher.searchLocation(location, reason)
    }

    override fun hasPendingRequest(reason: SearchReason): Boolean {
        return requestDispatcher.hasPendingRequest(reason)
    }

    /**
     * Cancels the dispatcher's current request when the view model is destroyed.
     */
    override fun onCleared() = cancel()

    override fun searchByUrl(
        urlPath: String,
        reason: SearchReason
    ) {
        return requestDispatcher.searchByUrl(urlPath, reason)
    }

    override fun cancel() {
        requestDispatcher.cancel()
    }

    override fun searchByEncodedHash(
        encodedHash: String,
        reason: SearchReason
    ) {
        return requestDispatcher.searchByEncodedHash(encodedHash, reason)
    }

    override fun getState(): LiveData<RequestStateResult> {
        return requestDispatcher.getState()
    }

    override fun setIndexType(
        indexType: String,
        reason: SearchReason
    ): Boolean {
        return requestDispatcher.setIndexType(indexType, reason)
    }

    override fun setLocation(
        location: SearchLocation,
        reason: SearchReason
    ) {
        return requestDispatcher.setLocation(location, reason)
    }
}
