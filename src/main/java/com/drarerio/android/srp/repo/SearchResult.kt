/*
 * Holds a finished search's model, its flags and the homes of every page loaded so far. The
 * properties below are all aliases of these three values.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.srp.data.SrpSearchResultLocation
import com.drarerio.android.srp.data.SrpSearchResultModel

/**
 * A successful search: the converted [resultModel], the homes of all pages loaded so far and the
 * state flags of the result.
 */
abstract class SearchResult(
    params: SearchHomesParams,
    val resultModel: SrpSearchResultModel,
    val allProperties: List<Property>
) : SearchResultState(params) {

    /** The flags of this result. */
    abstract val resultState: SearchResultBase

    /**
     * model and data both read resultModel, and no alias keeps a value of its own.
     */
    val model: SrpSearchResultModel
        get() = resultModel

    val data: SrpSearchResultModel
        get() = resultModel

    val state: SearchResultBase
        get() = resultState

    /**
     * Despite its name, this returns the result's flags, not a RequestState.
     */
    val requestState: SearchResultBase
        get() = resultState

    /** The homes of all pages loaded so far. */
    val homes: List<Property>
        get() = allProperties

    val items: List<Property>
        get() = allProperties

    val resultItems: List<Property>
        get() = allProperties

    /** More homes are being loaded for this result. */
    val isLoading: Boolean
        get() = resultState.isLoadingMore

    /**
     * Read from the model on each access.
     */
    val location: SrpSearchResultLocation
        get() = resultModel.location
}
