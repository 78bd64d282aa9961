/*
 * Builds the GraphQL call for place suggestions and turns its JSON data into suggestion models,
 * dropping entries without a hash.
 */
package com.drarerio.android.locationautocomplete

import com.drarerio.android.network.internal.graphql.GqlCall

/**
 * The GraphQL query of the places whose name starts with a typed text.
 */
object LocationSuggestionService {
    private const val OPERATION = "LocationSuggestions"
    /**
     * The "$" signs are escaped so Kotlin keeps them as GraphQL variables instead of string
     * templates.
     */
    private const val QUERY =
        "query LocationSuggestions(\$query: String!) { locationSuggestions(query: \$query) { displayName type encodedHash } }"

    /**
     * The lambda parses the response data; a missing array gives an empty list.
     */
    @JvmStatic
    fun suggestLocations(query: String): GqlCall<List<LocationSuggestionModel>> =
        GqlCall(OPERATION, QUERY, mapOf("query" to query)) { data ->
            val array = data.optJSONArray("locationSuggestions")
            (0 until (array?.length() ?: 0)).mapNotNull { index ->
                val item = array!!.optJSONObject(index) ?: return@mapNotNull null
                // optString returns "" for a missing key, so entries without a hash are dropped on
                // the next line.
                val hash = item.optString("encodedHash")
                if (hash.isEmpty()) null
                else LocationSuggestionModel(item.optString("displayName"), item.optString("type").ifEmpty { null }, hash)
            }
        }
}
