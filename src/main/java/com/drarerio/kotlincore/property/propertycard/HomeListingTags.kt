/*
 * Holds primary and secondary tag lists, either possibly null, exposed read-only through getters;
 * nothing here merges or reorders them.
 */
package com.drarerio.kotlincore.property.propertycard

/**
 * A card's labels of one kind, the primary ones shown first.
 */
class HomeListingTags(
    private val primaryTags: List<HomeListingTag>?,
    private val secondaryTags: List<HomeListingTag>?
) : java.io.Serializable {
    fun getPrimaryTags(): List<HomeListingTag>? = primaryTags

    fun getSecondaryTags(): List<HomeListingTag>? = secondaryTags
}
