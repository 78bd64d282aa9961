/*
 * Sends a page view named after the activity's class. FragmentBackStackTracker calls this when the
 * last fragment over the screen is popped.
 */
package com.drarerio.android.analytics

import android.app.Activity
import com.drarerio.core.analytics.Analytics

/** Reports the page view of a screen when it shows again. */
class ScreenTracker(private val activity: Activity) {
    fun trackScreen() {
        Analytics.builder().source(activity.javaClass).track()
    }
}
