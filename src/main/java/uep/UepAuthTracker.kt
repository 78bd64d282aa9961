/*
 * Sends one interaction whose page is built from "account", "auth viewed" and the given screen
 * name.
 */
package uep

import android.content.Context
import com.drarerio.core.analytics.Analytics

/**
 * Reports that a guest saw a sign-in screen (the user event pipeline's auth view event).
 */
object UepAuthTracker {
    @JvmStatic
    fun trackAuthViewed(context: Context, screen: String) {
        Analytics.builder().page("account", "auth viewed", screen).trackInteraction()
    }
}
