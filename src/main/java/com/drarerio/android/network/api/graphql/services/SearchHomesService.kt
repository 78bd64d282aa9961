package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.SearchHomesByDetailsQuery
import com.drarerio.android.network.SearchHomesByEncodedHashQuery
import com.drarerio.android.network.SearchHomesByFreeTextQuery
import com.drarerio.android.network.SearchHomesByUrlQuery
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils
import com.drarerio.android.network.internal.graphql.GqlCall
import com.google.gson.Gson
import org.json.JSONObject

/*
 * The home search operations, one per kind of SearchHomesParams.
 */

fun searchHomesByUrl(params: SearchHomesByUrlParams): GqlCall<SearchHomesByUrlQuery.Data> =
    GqlCall(SearchHomesByUrlQuery.OPERATION, SearchHomesByUrlQuery.QUERY,
        mapOf("url" to params.urlPath), SearchHomesByUrlQuery::Data)

fun searchHomesByDetails(params: SearchHomesByDetailsParams): GqlCall<SearchHomesByDetailsQuery.Data> =
    GqlCall(SearchHomesByDetailsQuery.OPERATION, SearchHomesByDetailsQuery.QUERY,
        mapOf("searchDetails" to searchDetailsInput(params.details), "isUserLocation" to params.isUserLocation),
        SearchHomesByDetailsQuery::Data)

fun searchHomesByEncodedHash(params: SearchHomesByEncodedHashParams): GqlCall<SearchHomesByEncodedHashQuery.Data> =
    GqlCall(SearchHomesByEncodedHashQuery.OPERATION, SearchHomesByEncodedHashQuery.QUERY,
        mapOf("encodedHash" to params.encodedHash,
            "searchType" to SearchTypeUtils.fromIndexTypeToSearchType(params.indexType),
            "filters" to filtersInput(params.filters)),
        SearchHomesByEncodedHashQuery::Data)

fun searchHomesByFreeText(params: SearchHomesByFreeTextParams): GqlCall<SearchHomesByFreeTextQuery.Data> =
    GqlCall(SearchHomesByFreeTextQuery.OPERATION, SearchHomesByFreeTextQuery.QUERY,
        mapOf("freeText" to params.freeText,
            "searchType" to SearchTypeUtils.fromIndexTypeToSearchType(params.indexType),
            "filters" to filtersInput(params.filters)),
        SearchHomesByFreeTextQuery::Data)

/**
 * The search details as the API input: search type, location and filters, null fields left out.
 */
internal fun searchDetailsInput(details: SearchFilters?): Any =
    details?.let { JSONObject(Gson().toJson(it)) } ?: JSONObject.NULL

private fun filtersInput(filters: Filters?): Any =
    filters?.let { JSONObject(Gson().toJson(it)) } ?: JSONObject.NULL
