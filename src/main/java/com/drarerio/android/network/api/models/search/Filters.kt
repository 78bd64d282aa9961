package com.drarerio.android.network.api.models.search

/**
 * The filters of a search, with its sort and page (offset, limit). A null field does not filter.
 * transit holds the ids of the transit stations homes must be near.
 */
class Filters(
    var price: FilterRange? = null,
    var bedrooms: FilterRange? = null,
    var bathrooms: FilterRange? = null,
    var sqft: FilterRange? = null,
    var homeTypes: MutableList<String>? = null,
    var listingTypes: MutableList<ListingTypesEnum>? = null,
    var isAlternateListingSource: Boolean? = null,
    var transit: MutableList<String>? = null,
    var sort: Sort? = null,
    var offset: Int? = null,
    var limit: Int? = null
)
