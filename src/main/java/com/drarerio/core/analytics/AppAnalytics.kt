/*
 * Builds profile-screen page views through a fluent PageView. pageView starts one; pageName, state
 * and activityClass each set one field and return the same object; send writes all three on one
 * debug line, with any field never set printed as null. stateKey joins its two parts with a dot,
 * so stateKey("Profile", "onResume") gives "Profile.onResume".
 */
package com.drarerio.core.analytics

import android.util.Log

/**
 * Page views of the profile screens. No analytics service is wired into this build: a page view
 * is written to the log.
 */
object AppAnalytics {

    /** The state key of a screen: the class and method that report it. */
    @JvmStatic
    fun stateKey(owner: String, method: String): String = "$owner.$method"

    @JvmStatic
    fun pageView(): PageView = PageView()

    class PageView internal constructor() {
        private var pageName: String? = null
        private var state: String? = null
        private var activity: String? = null

        // The page name is stored as the text form of AnalyticPageName built from the three parts,
        // and subPage may be null.
        fun pageName(siteSection: String, page: String, subPage: String?): PageView =
            apply { pageName = AnalyticPageName(siteSection, page, subPage).toString() }

        fun state(key: String): PageView = apply { state = key }

        fun activityClass(activityClass: Class<*>): PageView = apply { activity = activityClass.simpleName }

        fun send() {
            Log.d("AppAnalytics", "page view $pageName state=$state activity=$activity")
        }
    }
}
