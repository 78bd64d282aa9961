/*
 * Each setter takes one piece of the neighbourhood model, and the presenter calls them all in one
 * pass.
 */
package com.drarerio.android.module.neighborhoodEntry

/** The neighbourhood module's view, as its presenter fills it. */
interface NeighborhoodEntryPointViewContract {
    fun setTitle(text: String?)
    /**
     * iconRes is a drawable resource id.
     */
    fun setPropertyCount(iconRes: Int, indexType: String, count: Int)
    fun setThumbnail(url: String?)
    fun setClickAction(ndpId: Int)
    fun setAttribution(attribution: String)
    fun setPriceRange(iconRes: Int, indexType: String, priceMin: Double, priceMax: Double, count: Int)
}
