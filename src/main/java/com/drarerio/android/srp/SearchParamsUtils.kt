/*
 * Stateless helpers that pick, adjust and build search params. They take filters out of each
 * params subtype, choose params to reuse from the current params or the last result, force boolean
 * flags off, widen listing-type lists, and build detail params from filters and a location.
 * Several helpers change the filter objects passed to them in place rather than copying them.
 */
package com.drarerio.android.srp

import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.ListingTypesEnum
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils
import com.drarerio.android.srp.repo.LocationSearchReason
import com.drarerio.android.srp.repo.SearchReason
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.srp.repo.SearchResultState
import com.drarerio.android.srp.repo.SearchStateManager

const val LISTING_MAX_NUMBER_FORMAT = "500+"
const val LISTING_MAX_NUMBER = 500

fun clearTransitAndSave(params: SearchHomesParams, searchParamsSaver: SearchStateManager) {
    // The when has no else branch, so a new SearchHomesParams subtype needs a case here before it
    // compiles.
    val filters = when (params) {
        is SearchHomesByFreeTextParams -> params.filters
        is SearchHomesByDetailsParams -> params.details.filters
        is SearchHomesByUrlParams -> null
        is SearchHomesByEncodedHashParams -> params.filters
    }

    // URL params carry no filters, so for them neither the transit filter nor the saved filters
    // are touched.
    if (null == filters) return

    // Changes the caller's filters in place, then asks the state manager to reset its filters.
    filters.transit = null
    searchParamsSaver.resetFilters()
}

/**
 * Returns false when condition holds and value is null or applyWhenNotNull is set, and returns
 * value otherwise. For example (null, true, false) gives false, (true, true, false) gives true,
 * (true, true, true) gives false, and any value with condition false comes back unchanged.
 */
fun forceFalseIf(value: Boolean?, condition: Boolean, applyWhenNotNull: Boolean) = when {
    (value == null || applyWhenNotNull) && condition -> false
    else -> value
}

/**
 * Current params win unless they are URL params; otherwise params are derived from the last result
 * state, and null comes back when both are missing.
 */
fun resolveSearchParams(currentParams: SearchHomesParams?, currentSearchResultState: SearchResultState?): SearchHomesParams? {
    var params = currentParams.withoutUrlParams()

    if (params == null && currentSearchResultState != null) {
        if (currentSearchResultState is SearchResult) {
            val searchFilters = currentSearchResultState.model.filters
            if (searchFilters != null) {
                // The offset is reset on the result model's own filters so the re-run starts from
                // the first item.
                searchFilters.filters?.offset = 0
                params = SearchHomesByDetailsParams(searchFilters)
            } else {
                params = currentSearchResultState.toSearchParams()
            }
        } else {
            params = currentSearchResultState.toSearchParams()
        }
    }

    return params
}

private fun SearchHomesParams?.withoutUrlParams(): SearchHomesParams? {
    return when {
        this == null -> null
        this is SearchHomesByUrlParams -> null
        else -> this
    }
}

/**
 * Acts only when both applyWhenNotNull and condition hold. It then appends any of the four types
 * missing from the list, treating a null list as empty. When currentVal is false, FSBO is neither
 * added nor kept. Example with currentVal false: [FORECLOSURE, FSBO] becomes [FORECLOSURE, FSBO,
 * RESALE, NEW_HOMES], then FSBO is removed, giving [FORECLOSURE, RESALE, NEW_HOMES].
 */
fun applyListingTypes(currentVal: Boolean?, condition: Boolean, applyWhenNotNull: Boolean, inputList: List<ListingTypesEnum>?): List<ListingTypesEnum>? {
    var newList = inputList

    if (applyWhenNotNull && condition) {
        val validListingTypes = arrayOf(ListingTypesEnum.RESALE, ListingTypesEnum.NEW_HOMES, ListingTypesEnum.FORECLOSURE, ListingTypesEnum.FSBO)
        val invalidListingType = ListingTypesEnum.FSBO
        val listingTypesToAdd = validListingTypes.toMutableList()

        if (currentVal == false) {
            listingTypesToAdd.remove(invalidListingType)
        }
        val normalizedList = newList?.toMutableList() ?: mutableListOf()

        listingTypesToAdd.forEach {
            if (!normalizedList.contains(it)) {
                normalizedList.add(it)
            }
        }

        // removing fsbo that came with the input list
        if (currentVal == false && normalizedList.contains(invalidListingType)) {
            normalizedList.remove(invalidListingType)
        }
        newList = normalizedList
    }
    return newList
}

fun buildDetailsParams(filters: Filters?, indexType: String, location: SearchLocation, reason: SearchReason): SearchHomesByDetailsParams {
    val searchType = SearchTypeUtils.fromIndexTypeToSearchType(indexType)
    val searchFilters = SearchFilters(searchType, location, filters)
    // The user-location flag is true only for a LocationSearchReason whose isUserLocation is set.
    return SearchHomesByDetailsParams(searchFilters, reason is LocationSearchReason && reason.isUserLocation)
}
