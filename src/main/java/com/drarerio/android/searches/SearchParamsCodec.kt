/*
 * Lets any of the four SearchHomesParams kinds travel as a single string, as
 * SearchPersistentStore.savedSearch does with encode. The "kind" value written by encode is what
 * decodeOrNull switches on, so both must agree on "url", "details", "hash" and "text". decode adds
 * a fallback to decodeOrNull, and the two-argument decode rebuilds that result so only its filters
 * change.
 */
package com.drarerio.android.searches

import android.util.Base64
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Writes search params as one line of text (URL-safe Base64 of their JSON, with their kind) and
 * reads them back.
 */
object SearchParamsCodec {
    private val gson = Gson()

    @JvmStatic
    fun encode(params: SearchHomesParams): String {
        val json = JsonObject()
        // A new kind of params needs its own branch and kind name here and a matching case in
        // decodeOrNull, or it cannot be read back.
        when (params) {
            is SearchHomesByUrlParams -> {
                json.addProperty("kind", "url")
                json.addProperty("urlPath", params.urlPath)
            }
            is SearchHomesByDetailsParams -> {
                json.addProperty("kind", "details")
                // Nested objects are added as JSON trees rather than strings, so decodeOrNull can
                // turn them back into objects with gson.fromJson.
                json.add("details", gson.toJsonTree(params.details))
                json.addProperty("isUserLocation", params.isUserLocation)
            }
            is SearchHomesByEncodedHashParams -> {
                json.addProperty("kind", "hash")
                json.addProperty("encodedHash", params.encodedHash)
                json.addProperty("indexType", params.indexType)
                json.add("filters", gson.toJsonTree(params.filters))
            }
            is SearchHomesByFreeTextParams -> {
                json.addProperty("kind", "text")
                json.addProperty("freeText", params.freeText)
                json.addProperty("indexType", params.indexType)
                json.add("filters", gson.toJsonTree(params.filters))
            }
        }
        // URL_SAFE writes - and _ in place of + and /, and NO_WRAP leaves out line breaks, so the
        // result is one line; decodeOrNull must decode with URL_SAFE as well.
        return Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }

    /**
     * The params the text holds, or null for null, empty or unreadable text.
     */
    @JvmStatic
    fun decodeOrNull(text: String?): SearchHomesParams? {
        if (text.isNullOrEmpty()) return null
        return try {
            // Each step can throw: bad Base64 an IllegalArgumentException, text that is not JSON a
            // JsonSyntaxException, a JSON root that is not an object an IllegalStateException, all
            // caught below as RuntimeExceptions.
            val json = JsonParser.parseString(String(Base64.decode(text, Base64.URL_SAFE))).asJsonObject
            // Read for every kind but used only by hash and text; a missing or non-object
            // "filters" value gives null filters.
            val filters = json.get("filters")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, Filters::class.java) }
            // An unknown or missing kind gives null; a missing required field such as "urlPath"
            // makes asString throw inside the try, which also ends in null, while a missing
            // "isUserLocation" just reads as false.
            when (json.get("kind")?.asString) {
                "url" -> SearchHomesByUrlParams(json.get("urlPath").asString)
                "details" -> SearchHomesByDetailsParams(gson.fromJson(json.get("details"), SearchFilters::class.java),
                    json.get("isUserLocation")?.asBoolean ?: false)
                "hash" -> SearchHomesByEncodedHashParams(json.get("encodedHash").asString, json.get("indexType").asString, filters)
                "text" -> SearchHomesByFreeTextParams(json.get("freeText").asString, json.get("indexType").asString, filters)
                else -> null
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * The params the text holds; when it holds none, a for-sale search with no location yet.
     */
    @JvmStatic
    fun decode(text: String?): SearchHomesParams =
        decodeOrNull(text) ?: SearchHomesByDetailsParams(SearchFilters(SearchTypeUtils.FOR_SALE, SearchLocation(), null))

    /**
     * The params the text holds (as decode(text) reads them), with [filters] in place of theirs.
     */
    @JvmStatic
    fun decode(text: String?, filters: Filters?): SearchHomesParams = when (val params = decode(text)) {
        is SearchHomesByDetailsParams -> SearchHomesByDetailsParams(SearchFilters(params.details.searchType, params.details.location, filters), params.isUserLocation)
        is SearchHomesByEncodedHashParams -> SearchHomesByEncodedHashParams(params.encodedHash, params.indexType, filters)
        is SearchHomesByFreeTextParams -> SearchHomesByFreeTextParams(params.freeText, params.indexType, filters)
        is SearchHomesByUrlParams -> params
    }
}
