/*
 * Builds a GqlCall for each home search, one per kind of params. Each call comes from the query's
 * constants, a variables map drawn from the params, and its Data parser. Details and filters go
 * through jsonInput, and index types go through SearchTypeUtils to become the search type the
 * queries require.
 */
package com.drarerio.android.network.api.graphql.services

import com.drarerio.android.network.SearchHomeResultCountsQuery
import com.drarerio.android.network.SearchHomesByDetailsQuery
import com.drarerio.android.network.SearchHomesByEncodedHashQuery
import com.drarerio.android.network.SearchHomesByFreeTextQuery
import com.drarerio.android.network.SearchHomesByUrlQuery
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

/**
 * jsonInput serializes with Gson, which leaves null fields out, so details with one set field and
 * one null field become a one-key object. A value that does not serialize to a JSON object makes
 * the JSONObject constructor throw. Only this call sends isUserLocation.
 */
fun searchHomesByDetails(params: SearchHomesByDetailsParams): GqlCall<SearchHomesByDetailsQuery.Data> =
    GqlCall(SearchHomesByDetailsQuery.OPERATION, SearchHomesByDetailsQuery.QUERY,
        mapOf("searchDetails" to jsonInput(params.details), "isUserLocation" to params.isUserLocation),
        SearchHomesByDetailsQuery::Data)

/**
 * Sends the same details as searchHomesByDetails but selects only the home counts, and it does not
 * send isUserLocation.
 */
fun fetchHomeSearchResultCounts(params: SearchHomesByDetailsParams): GqlCall<SearchHomeResultCountsQuery.Data> =
    GqlCall(SearchHomeResultCountsQuery.OPERATION, SearchHomeResultCountsQuery.QUERY,
        mapOf("searchDetails" to jsonInput(params.details)), SearchHomeResultCountsQuery::Data)

/**
 * encodedHash and searchType are required by the query, and null filters reach it as JSON null
 * through jsonInput.
 */
fun searchHomesByEncodedHash(params: SearchHomesByEncodedHashParams): GqlCall<SearchHomesByEncodedHashQuery.Data> =
    GqlCall(SearchHomesByEncodedHashQuery.OPERATION, SearchHomesByEncodedHashQuery.QUERY,
        mapOf("encodedHash" to params.encodedHash,
            "searchType" to SearchTypeUtils.fromIndexTypeToSearchType(params.indexType),
            "filters" to jsonInput(params.filters)),
        SearchHomesByEncodedHashQuery::Data)

/**
 * Has the same shape as the encoded hash search, with the typed text sent as freeText.
 */
fun searchHomesByFreeText(params: SearchHomesByFreeTextParams): GqlCall<SearchHomesByFreeTextQuery.Data> =
    GqlCall(SearchHomesByFreeTextQuery.OPERATION, SearchHomesByFreeTextQuery.QUERY,
        mapOf("freeText" to params.freeText,
            "searchType" to SearchTypeUtils.fromIndexTypeToSearchType(params.indexType),
            "filters" to jsonInput(params.filters)),
        SearchHomesByFreeTextQuery::Data)

/**
 * Search details or filters as the API input, null fields left out; JSON null for none.
 */
internal fun jsonInput(value: Any?): Any =
    value?.let { JSONObject(Gson().toJson(it)) } ?: JSONObject.NULL
