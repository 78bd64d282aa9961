package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Tells a usable search result from one that cannot be shown.
 */
object ResultFragmentChecker {
    /**
     * A result without a location or without the details it ran with cannot be shown or searched
     * again.
     */
    @JvmStatic
    fun isInvalid(fragment: SearchResultFragment): Boolean =
        fragment.searchResultLocationFragment == null || fragment.details == null
}
