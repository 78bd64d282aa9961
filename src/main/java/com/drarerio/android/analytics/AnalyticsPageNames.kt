package com.drarerio.android.analytics

import java.util.Locale

/**
 * The site sections of the analytics page names.
 */
object AnalyticsPageNames {

    /** The site section of a search's index type ("For Sale" gives "for sale"). */
    @JvmStatic
    fun forIndexType(indexType: String?): String =
        indexType?.trim()?.lowercase(Locale.US).takeUnless { it.isNullOrEmpty() } ?: "for sale"
}
