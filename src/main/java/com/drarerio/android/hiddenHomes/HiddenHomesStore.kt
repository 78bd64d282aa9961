/*
 * A process-wide stack held in memory only: hide pushes an item with its list position and popLast
 * takes back the most recent one, so restoring runs in reverse order of hiding.
 */
package com.drarerio.android.hiddenHomes

import com.drarerio.android.srp.propertycard.PropertyCardItem

/**
 * The list items taken away by hiding, with their positions, so that the last one can be put back.
 */
object HiddenHomesStore {

    private val hidden = ArrayDeque<Pair<Int, PropertyCardItem>>()

    fun hide(indexedItem: Pair<Int, PropertyCardItem>) {
        hidden.addLast(indexedItem)
    }

    /** The item hidden last, taken out of the store; null when none is left. */
    fun popLast(): Pair<Int, PropertyCardItem>? = hidden.removeLastOrNull()
}
