/*
 * Sealed, so a when expression over these four subclasses is exhaustive without else, and adding a
 * subclass makes each such when fail to compile until it handles the new one. Each subclass
 * answers filters in its own way.
 */
package com.drarerio.android.network.api.params

import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchFilters

/**
 * The four ways to ask for homes: by a search URL path, by search details (type, location,
 * filters), by a location's encoded hash, or by free text. URL searches carry no filters.
 */
sealed class SearchHomesParams {
    abstract val filters: Filters?
}

/**
 * A search by a URL path such as /for_sale/CA/San_Francisco/.
 */
class SearchHomesByUrlParams(val urlPath: String) : SearchHomesParams() {
    /**
     * Always null, whatever the URL path holds.
     */
    override val filters: Filters?
        get() = null
}

/**
 * A search by its details; isUserLocation marks a search around the device's location.
 */
class SearchHomesByDetailsParams @JvmOverloads constructor(
    val details: SearchFilters,
    val isUserLocation: Boolean = false
) : SearchHomesParams() {
    /**
     * Read through on each access, so replacing details.filters later changes what this returns;
     * it is null when details holds none.
     */
    override val filters: Filters?
        get() = details.filters
}

/**
 * A search in the location an autocomplete suggestion's encoded hash names.
 */
class SearchHomesByEncodedHashParams(
    val encodedHash: String,
    val indexType: String,
    override val filters: Filters?
) : SearchHomesParams()

/**
 * A search in the location the user typed.
 */
class SearchHomesByFreeTextParams(
    val freeText: String,
    val indexType: String,
    override val filters: Filters?
) : SearchHomesParams()
