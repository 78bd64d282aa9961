package fe

import com.drarerio.android.srp.propertycard.PropertyCardListingItem

/**
 * Decides which shown homes count as listing impressions.
 */
object ListingEligibility {

    /** A home counts when it came from a listing provider, i.e. has a provider listing id. */
    fun isEligible(item: PropertyCardListingItem): Boolean = !item.listing.providerListingId.isNullOrBlank()
}
