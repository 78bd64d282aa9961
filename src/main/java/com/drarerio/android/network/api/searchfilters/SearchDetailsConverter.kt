/*
 * Turns a generated SearchDetailsFragment into SearchFilters by round-tripping its location and
 * filters through Gson.
 */
package com.drarerio.android.network.api.searchfilters

import com.drarerio.android.network.api.DataConverter
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.fragment.SearchDetailsFragment
import com.google.gson.Gson

/**
 * Reads the details a search ran with (a SearchDetailsFragment) back into SearchFilters; null or
 * anything else gives null.
 */
class SearchDetailsConverter(private val gson: Gson = Gson()) : DataConverter {

    override fun converts(data: Any?): SearchFilters? {
        val details = data as? SearchDetailsFragment ?: return null
        // Each part's toString() text is parsed as JSON into the matching class; a null part stays
        // null.
        val location = details.location?.let { gson.fromJson(it.toString(), SearchLocation::class.java) }
        val filters = details.filters?.let { gson.fromJson(it.toString(), Filters::class.java) }
        // A missing search type falls back to FOR_SALE, e.g. a fragment with only a zip location
        // gives SearchFilters("FOR_SALE", that location, null).
        return SearchFilters(details.searchType ?: SearchTypeUtils.FOR_SALE, location, filters)
    }
}
