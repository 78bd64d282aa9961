package com.drarerio.android.network.api.models.search

/**
 * The order of search results: the field to sort by (PRICE, DATE, BEDROOMS, BATHROOMS, SQFT) and
 * its direction.
 */
data class Sort(val type: String = "DATE", val ascending: Boolean = false)
