/*
 * Pairs a home's ids and map location with the HomeListingCard it is drawn with. The card stays
 * private behind getListingCard. Every read of trackingInput builds a new HomeTrackingInput from
 * the ids and the card's status, property type and price value, so it always matches the current
 * card.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import com.drarerio.kotlincore.property.propertycard.HomeListingCard

/**
 * A home of a search result: its ids, where it is (for the map) and its card.
 */
class SrpHomeListingModel(
    val homeId: String,
    val typedHomeId: String,
    val providerListingId: String?,
    val location: SrpHomeLocation,
    private val listingCard: HomeListingCard
) {
    fun getListingCard(): HomeListingCard = listingCard

    /** What analytics record about this home. */
    val trackingInput: HomeTrackingInput
        get() = HomeTrackingInput(homeId, typedHomeId, listingCard.status, listingCard.propertyType, listingCard.priceValue)
}

/**
 * Where a home is: its point and its address.
 */
class SrpHomeLocation(
    val latLng: LatLngModel,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?
)
