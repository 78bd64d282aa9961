/*
 * Lets Java callers get, as a static call, the name under which ViewAnalytics reports a tapped
 * view.
 */
package com.drarerio.android.analytics

import android.view.View

/** The label a tapped view is tracked under. */
object AnalyticsUtils {
    @JvmStatic
    fun trackingLabel(view: View): String = ViewAnalytics.elementName(view)
}
