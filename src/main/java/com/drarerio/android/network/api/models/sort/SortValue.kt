/*
 * Each choice pairs a display label with Sort's type and ascending values.
 */
package com.drarerio.android.network.api.models.sort

/**
 * The result orders the user can pick, with their label and the API sort they stand for.
 */
enum class SortValue(val label: String, val type: String, val ascending: Boolean) {
    NEWEST("Newest", "DATE", false),
    /**
     * Only this choice sorts ascending; the two price entries share the type PRICE and differ only
     * in direction.
     */
    PRICE_LOW_TO_HIGH("Price (Low to High)", "PRICE", true),
    PRICE_HIGH_TO_LOW("Price (High to Low)", "PRICE", false),
    BEDROOMS("Bedrooms", "BEDROOMS", false),
    BATHROOMS("Bathrooms", "BATHROOMS", false),
    SQUARE_FEET("Square Feet", "SQFT", false)
}
