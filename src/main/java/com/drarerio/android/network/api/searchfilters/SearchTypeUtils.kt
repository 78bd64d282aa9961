/*
 * Two-way mapping between display index types and API search types, matched without regard to
 * case.
 */
package com.drarerio.android.network.api.searchfilters

/**
 * Maps the app's index types ("For Sale", "For Rent") to the API's search types (FOR_SALE,
 * FOR_RENT) and back. Anything that is not for rent is for sale.
 */
object SearchTypeUtils {
    const val FOR_SALE = "FOR_SALE"
    const val FOR_RENT = "FOR_RENT"
    const val INDEX_FOR_SALE = "For Sale"
    const val INDEX_FOR_RENT = "For Rent"

    /**
     * E.g. "for rent" gives FOR_RENT, while null or "Sold" gives FOR_SALE.
     */
    @JvmStatic
    fun fromIndexTypeToSearchType(indexType: String?): String =
        if (INDEX_FOR_RENT.equals(indexType, ignoreCase = true)) FOR_RENT else FOR_SALE

    /**
     * E.g. "for_rent" gives "For Rent"; null or anything else gives "For Sale".
     */
    @JvmStatic
    fun fromSearchTypeToIndexType(searchType: String?): String =
        if (FOR_RENT.equals(searchType, ignoreCase = true)) INDEX_FOR_RENT else INDEX_FOR_SALE
}
