/*
 * Search result state that pairs a Throwable with the search params, which go to the
 * SearchResultState constructor.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.params.SearchHomesParams

class SearchErrorResult(val error: Throwable, params: SearchHomesParams) : SearchResultState(params)
