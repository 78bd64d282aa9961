/*
 * Prefixes a home's id for analytics, so "123" becomes "property:123".
 */
package com.drarerio.android.analytics

/** A home as analytics names it. */
object PropertyAnalytics {
    @JvmStatic
    fun formatPropertyId(propertyId: String): String = "property:$propertyId"
}
