package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesParams

/**
 * What a search ended with: a [SearchResult] or a [SearchErrorResult], each with the params it was
 * made with.
 */
sealed class SearchResultState(val params: SearchHomesParams) {

    /** The params to repeat this search with. */
    fun toSearchParams(): SearchHomesParams = params
}
