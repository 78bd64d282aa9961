package com.drarerio.android.analytics

/**
 * The keys that analytics events are reported under.
 */
object AnalyticsKeys {
    /** The site section of the property pages. */
    @JvmStatic
    fun section(): String = "property"
}
