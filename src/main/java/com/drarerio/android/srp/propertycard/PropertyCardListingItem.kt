/*
 * Adapts a home of the search result to both the list item type and the property card model,
 * reading every value from listing on each call.
 */
package com.drarerio.android.srp.propertycard

import com.drarerio.android.propertycard.PropertyCardModel
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import com.drarerio.kotlincore.property.propertycard.HomeListingCard

/**
 * A home of the search result, shown as a property card.
 */
class PropertyCardListingItem(val listing: SrpHomeListingModel) : SrpPropertyCardItem, PropertyCardModel {
    override val typedHomeId: String
        get() = listing.typedHomeId

    override val trackingInput: HomeTrackingInput
        get() = listing.trackingInput

    override fun getListingCard(): HomeListingCard = listing.getListingCard()

    /**
     * Uses the plain homeId, not typedHomeId.
     */
    override fun getListingId(): String = listing.homeId

    /**
     * Equality and hash use only typedHomeId, so two items for the same home with different data
     * are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is PropertyCardListingItem && other.listing.typedHomeId == listing.typedHomeId

    override fun hashCode(): Int = listing.typedHomeId.hashCode()
}
