package com.drarerio.kotlincore.property.propertycard

/**
 * What a home's card shows: price, rooms, size, type, address, photos, and its tags and badges;
 * where it lies (latitude, longitude).
 * status is FOR_SALE or FOR_RENT.
 */
class HomeListingCard(
    val homeId: String,
    val typedHomeId: String,
    val url: String?,
    val price: String?,
    val priceValue: Long,
    val bedrooms: Int,
    val bathrooms: Double,
    val floorSpace: Int,
    val propertyType: String?,
    val status: String?,
    val listingDate: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val description: String?,
    val photos: List<String>,
    val tags: HomeListingTags?,
    val badges: HomeListingTags?,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : java.io.Serializable
