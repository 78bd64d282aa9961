/*
 * Sends one fixed action on the account login page. Nothing about the user is added to the event.
 */
package com.drarerio.android.analytics

import com.drarerio.core.analytics.Analytics

/**
 * The analytics event of a completed sign-in.
 */
object LoginAnalytics {
    @JvmStatic
    fun track() {
        Analytics.builder().page("account", "login", null).element("login", "success").trackAction()
    }
}
