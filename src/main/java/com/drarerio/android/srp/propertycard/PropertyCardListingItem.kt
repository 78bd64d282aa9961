package com.drarerio.android.srp.propertycard

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import fe.ImpressionEligible

/**
 * A home of the search result, shown as a property card.
 */
class PropertyCardListingItem(val listing: SrpHomeListingModel) : SrpPropertyCardItem, ImpressionEligible {
    override val typedHomeId: String
        get() = listing.typedHomeId

    override val trackingInput: HomeTrackingInput
        get() = listing.trackingInput

    override fun equals(other: Any?): Boolean =
        other is PropertyCardListingItem && other.listing.typedHomeId == listing.typedHomeId

    override fun hashCode(): Int = listing.typedHomeId.hashCode()
}
