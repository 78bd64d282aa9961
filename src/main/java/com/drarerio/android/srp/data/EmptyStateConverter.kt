/*
 * Maps the network empty state to the screen's model, the type alone deciding whether anything is
 * returned.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's empty state; none, or one of an unknown type, gives null.
 */
class EmptyStateConverter {
    fun convert(emptyState: SearchResultFragment.EmptyState?): SrpEmptyStateModel? {
        val type = SrpMoreHomesType.from(emptyState?.type) ?: return null
        // A missing message becomes an empty string, so a kept empty state always has a message.
        return SrpEmptyStateModel(type, emptyState?.message.orEmpty())
    }
}
