package com.drarerio.android.srp.map

/**
 * The box around a polygon: its northernmost and southernmost latitudes and its easternmost and
 * westernmost longitudes.
 */
data class BoundingBox(
    val north: Double,
    val south: Double,
    val east: Double,
    val west: Double,
)
