/*
 * Any non-null value is one of these four listing kinds.
 */
package com.drarerio.android.network.api.models.search

/**
 * The kinds of for-sale listing a search may include.
 */
enum class ListingTypesEnum {
    RESALE,
    NEW_HOMES,
    FORECLOSURE,
    FSBO
}
