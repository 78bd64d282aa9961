package com.drarerio.kotlincore.analytic

/**
 * What analytics record about a home an action was taken on.
 */
data class HomeTrackingInput(
    val homeId: String,
    val typedHomeId: String,
    val status: String?,
    val propertyType: String?,
    val price: Long
)
