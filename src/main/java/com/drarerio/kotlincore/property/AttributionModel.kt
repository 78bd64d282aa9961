package com.drarerio.kotlincore.property

/**
 * Who provided listings: the provider's name and logo, the sources it took them from and its
 * disclaimer.
 */
class AttributionModel(
    val name: String?,
    val logoUrl: String?,
    val sources: List<String>?,
    val disclaimer: DisclaimerModel?
)
