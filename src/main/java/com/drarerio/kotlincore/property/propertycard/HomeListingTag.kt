package com.drarerio.kotlincore.property.propertycard

/**
 * A label on a home's card (such as NEW), with its kind and an optional icon.
 */
data class HomeListingTag(val text: String, val type: String?, val imageUrl: String?) : java.io.Serializable
