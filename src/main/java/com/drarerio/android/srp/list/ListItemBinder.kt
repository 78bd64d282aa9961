/*
 * Lets the list fill any view holder through one call, without knowing the holder's concrete type.
 */
package com.drarerio.android.srp.list

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * A view holder of the search results list that shows one [PropertyCardItem].
 */
interface ListItemBinder {
    fun bind(item: PropertyCardItem)
}
