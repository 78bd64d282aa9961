/*
 * Classifies search parameter objects by whether they describe a search driven by a URL path.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.params.SearchHomesParams

fun SearchHomesParams.isUrlSearch(): Boolean {
    return isUrlSearchParams(this)
}

/**
 * As an exhaustive when without else, a new SearchHomesParams subtype will not compile until it
 * gets a branch here.
 */
private fun isUrlSearchParams(params: SearchHomesParams) = when (params) {
    is SearchHomesByUrlParams -> true
    is SearchHomesByDetailsParams -> false
    is SearchHomesByEncodedHashParams -> false
    is SearchHomesByFreeTextParams -> false
}
