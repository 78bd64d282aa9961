/*
 * Builds each SrpHomeListingModel from one network home: its ids, a location and a HomeListingCard
 * filled from the same fields. A null list counts as empty, and tags and badges go through tags(),
 * which splits them into primary and secondary groups.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.fragment.HomeListingFragment
import com.drarerio.kotlincore.property.propertycard.HomeListingCard
import com.drarerio.kotlincore.property.propertycard.HomeListingTag
import com.drarerio.kotlincore.property.propertycard.HomeListingTags

/**
 * Maps the homes of a result into SrpHomeListingModels; homes without an id are dropped.
 */
class HomeListingConverter {
    fun convert(homes: List<HomeListingFragment>?): List<SrpHomeListingModel> =
        homes.orEmpty().mapNotNull { convert(it) }

    private fun convert(home: HomeListingFragment): SrpHomeListingModel? {
        val homeId = home.homeId ?: return null
        // The typed id falls back to the plain id, so both are always set: a home with id "123"
        // and no typed id gets "123" for both.
        val typedHomeId = home.typedHomeId ?: homeId
        val card = HomeListingCard(
            homeId = homeId,
            typedHomeId = typedHomeId,
            url = home.url,
            price = home.formattedPrice,
            priceValue = home.price,
            bedrooms = home.beds,
            bathrooms = home.baths,
            floorSpace = home.sqft,
            propertyType = home.propertyType,
            status = home.status,
            listingDate = home.listingDate,
            address = home.address,
            city = home.city,
            state = home.state,
            zip = home.zip,
            description = home.description,
            photos = home.photos.toList(),
            tags = tags(home.tags),
            badges = tags(home.badges),
            latitude = home.latitude,
            longitude = home.longitude
        )
        // The location repeats the card's coordinates and address fields, so the model carries
        // them outside the card too.
        val location = SrpHomeLocation(LatLngModel(home.latitude, home.longitude), home.address, home.city, home.state, home.zip)
        return SrpHomeListingModel(homeId, typedHomeId, home.providerListingId, location, card)
    }

    /**
     * No tags at all give null; tags without text are dropped.
     */
    private fun tags(tags: List<HomeListingFragment.Tag>): HomeListingTags? {
        if (tags.isEmpty()) return null
        // Tags without text are removed before the split, so a non-empty list can still give two
        // empty groups; tags [primary "New", secondary with no text] give primary [New] and an
        // empty secondary.
        val (primary, secondary) = tags.filter { !it.text.isNullOrEmpty() }.partition { it.primary }
        return HomeListingTags(primary.map(::tag), secondary.map(::tag))
    }

    private fun tag(tag: HomeListingFragment.Tag) = HomeListingTag(tag.text, tag.type, tag.imageUrl)
}
