/*
 * Extends SearchResult with a mutable result state: the constructor seeds _resultState, and
 * changeResultState replaces it.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.srp.data.SrpSearchResultModel

/**
 * A [SearchResult] whose [resultState] can be replaced through [_resultState].
 */
class SearchResult2(
    params: SearchHomesParams,
    resultModel: SrpSearchResultModel,
    var _resultState: SearchResultBase,
    allProperties: List<Property>
) : SearchResult(params, resultModel, allProperties) {

    /**
     * Read on every access, so later replacements show through at once.
     */
    override val resultState: SearchResultBase
        get() = _resultState

    fun changeResultState(resultState: SearchResultBase) {
        _resultState = resultState
    }
}
