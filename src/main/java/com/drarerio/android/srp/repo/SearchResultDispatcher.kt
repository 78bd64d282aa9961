/*
 * The callback the repository uses to hand over each answer of a search.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.srp.data.SrpSearchResultModel

/**
 * Receives what SearchResultRepository got from the server, on the main thread.
 */
interface SearchResultDispatcher {

    /**
     * requestState is the state the search was started with.
     */
    fun onResult(result: SrpSearchResultModel, params: SearchHomesParams, requestState: RequestState)

    /**
     * No request state comes with an error.
     */
    fun onError(error: Throwable, params: SearchHomesParams)
}
