/*
 * Turns the more-homes block of a search result into its card model, keyed on a type name that
 * must match an SrpMoreHomesType constant exactly.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's more-homes information; none, or one of an unknown type, gives null.
 */
class MoreHomesInfoConverter {
    fun convert(info: SearchResultFragment.MoreHomesInformation?): SrpMoreHomesInfoModel? {
        val type = SrpMoreHomesType.from(info?.type) ?: return null
        // The info? reads only guard the compiler: a null info already returned above, and missing
        // texts become empty strings.
        return SrpMoreHomesInfoModel(type, info?.title.orEmpty(), info?.body.orEmpty(), info?.ctaText.orEmpty())
    }
}
