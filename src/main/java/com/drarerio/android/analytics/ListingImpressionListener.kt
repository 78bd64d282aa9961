/*
 * Lets RentalImpressionTracker hand each newly visible list position to the screen, which knows
 * which positions are listings.
 */
package com.drarerio.android.analytics

/**
 * Told when the list item at a position comes into view, with the number of items visible.
 */
interface ListingImpressionListener {
    fun onListingImpression(position: Int, visibleCount: Int)
}
