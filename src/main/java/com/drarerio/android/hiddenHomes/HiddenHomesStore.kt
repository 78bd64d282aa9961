package com.drarerio.android.hiddenHomes

import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.srp.propertycard.PropertyCardListingItem

/**
 * The list items taken away by hiding, with their positions, so that each can be put back.
 */
object HiddenHomesStore {

    private val hidden = ArrayDeque<Pair<Int, PropertyCardItem>>()

    fun hide(indexedItem: Pair<Int, PropertyCardItem>) {
        hidden.addLast(indexedItem)
    }

    /** The item of [typedHomeId] hidden last, taken out of the store; null when none is stored. */
    fun popLast(typedHomeId: String): Pair<Int, PropertyCardItem>? =
        hidden.lastOrNull { (it.second as? PropertyCardListingItem)?.typedHomeId == typedHomeId }?.also { hidden.remove(it) }
}
