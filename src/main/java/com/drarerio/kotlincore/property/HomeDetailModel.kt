package com.drarerio.kotlincore.property

import com.drarerio.kotlincore.property.propertycard.HomeListingCard

/**
 * A home's detail as the detail screen shows it: the home (its card), where it is, its facts,
 * price history and estimate (none for a rental), open houses, the schools close by, nearby homes
 * and, for a rental, its floor plans.
 */
class HomeDetailModel(
    val home: HomeListingCard,
    val latitude: Double,
    val longitude: Double,
    val facts: List<Fact>,
    val priceHistory: List<PriceEvent>,
    val estimate: Estimate?,
    val openHouses: List<OpenHouse>,
    val schools: List<School>,
    val nearbyHomes: List<HomeListingCard>,
    val floorPlans: List<FloorPlan>
) {
    class Fact(val title: String, val value: String)

    class PriceEvent(val date: String, val event: String, val formattedPrice: String)

    class Estimate(val value: String, val low: String, val high: String)

    class OpenHouse(val date: String, val time: String)

    class School(val name: String, val level: String, val grades: String, val rating: Int, val distance: String)

    class FloorPlan(val name: String, val beds: Int, val baths: Double, val sqft: Int, val formattedPrice: String, val image: String)

    val typedHomeId: String
        get() = home.typedHomeId

    val urlPath: String?
        get() = home.url

    fun getPropertyId(): String = home.homeId

    fun getPropertyType(): String? = home.propertyType

    val isRental: Boolean
        get() = home.status == "FOR_RENT"
}
