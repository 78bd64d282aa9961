package com.drarerio.android.module.neighborhoodEntry

/**
 * A home's neighbourhood as the detail screen's neighbourhood module shows it: its id, name and
 * photo, and how many homes of the home's listing type ([indexType], "For Sale" or "For Rent") it
 * has, at which prices.
 */
class NeighborhoodEntryPointUiModel(
        val ndpId: Int,
        val name: String?,
        val thumbnailUrl: String?,
        val indexType: String,
        val count: Int,
        val priceMin: Double,
        val priceMax: Double,
        val attribution: String = ""
)
