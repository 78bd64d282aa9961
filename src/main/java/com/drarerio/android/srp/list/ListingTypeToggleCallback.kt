package com.drarerio.android.srp.list

/**
 * Switches the search between homes for sale and homes for rent.
 */
interface ListingTypeToggleCallback {
    /** True while the search is for homes for sale. */
    fun isForSaleSelected(): Boolean

    /** Flips the listing type and searches again. */
    fun toggleListingType()
}
