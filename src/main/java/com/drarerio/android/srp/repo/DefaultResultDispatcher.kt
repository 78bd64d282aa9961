/*
 * Keeps two LiveData streams for the search screen: loading states go to loadingLiveData, and
 * results or errors go to resultLiveData. onRequest records the running request and posts its
 * loading flags. onResult or onError then ends the request through finishRequest, which posts
 * SearchLoadingDone before the answer itself is posted. Successful results are kept in
 * lastSearchResult, so a page that continues a search is added to the homes already shown. Errors
 * leave that kept result as it is.
 */
package com.drarerio.android.srp.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.srp.data.SrpSearchResultModel

/**
 * Turns what the repository answers into search states: the loading state of the running request
 * and the latest result or error. Runs on the main thread.
 */
class DefaultResultDispatcher(private val stateCalculator: ResultStateCalculator) :
    ResultDispatcher, SearchResultDispatcher {

    private val resultLiveData = MutableLiveData<SearchResultState>()
    private val loadingLiveData = MutableLiveData<RequestStateResult>()

    /** The request that runs now; null when none does. */
    private var runningRequest: RequestState? = null

    /** The last successful result, whose homes a following page is added to. */
    private var lastSearchResult: SearchResult? = null

    override fun getResultLiveData(): LiveData<SearchResultState> = resultLiveData

    fun getLoadingLiveData(): LiveData<RequestStateResult> = loadingLiveData

    fun isLoading(): Boolean = runningRequest != null

    /** The flags of the last successful result, or null before the first one. */
    fun previousResultState(): SearchResultBase? = lastSearchResult?.resultState

    /** The flags of the latest state if it is a result; null after an error or before any. */
    fun latestResultState(): SearchResultBase? = (resultLiveData.value as? SearchResult)?.resultState

    /** A request starts; a request that replaces a running one is marked as in progress. */
    fun onRequest(requestState: RequestState) {
        // For example, the request flags NEW_SEARCH|ANIMATE (1152) become 3200 with LOADING, and
        // 3456 once IN_PROGRESS is added too.
        var flags = requestState.uniqueId.setFlag(SearchResultBase.LOADING)
        // This is checked before runningRequest is replaced, so it tells whether an older request
        // was still unanswered.
        if (isLoading()) {
            flags = flags.setFlag(SearchResultBase.IN_PROGRESS)
        }
        runningRequest = requestState
        loadingLiveData.value = RequestStateResult(ResultStateFlags(flags))
    }

    /** The running request was dropped without an answer. */
    fun onCancelled() {
        finishRequest()
    }

    override fun onResult(result: SrpSearchResultModel, params: SearchHomesParams, requestState: RequestState) {
        val resultState = stateCalculator.createResultState(requestState, FormCheckBoxWrapper)
        val homes = result.homes.map { Property(it) }
        // A request that is no new search continues the shown result, so its homes are added.
        val previous = lastSearchResult
        // A new search, or a first answer with nothing kept, starts the list over with this page's
        // homes alone.
        val allProperties = if (!requestState.isNewSearch() && previous != null) {
            previous.allProperties + homes
        } else {
            homes
        }
        val searchResult = SearchResult2(params, result, resultState, allProperties)
        lastSearchResult = searchResult
        finishRequest()
        resultLiveData.value = searchResult
    }

    override fun onError(error: Throwable, params: SearchHomesParams) {
        finishRequest()
        // lastSearchResult is left as it is, so previousResultState still reports the last success
        // after an error.
        resultLiveData.value = SearchErrorResult(error, params)
    }

    /** The loading state ends before the answer goes out, so its observers no longer see a load. */
    private fun finishRequest() {
        // With no running request nothing is posted, so a second finish (such as a cancel after an
        // answer) emits only one SearchLoadingDone.
        val request = runningRequest ?: return
        runningRequest = null
        loadingLiveData.value = SearchLoadingDone(ResultStateFlags(request.uniqueId))
    }
}
