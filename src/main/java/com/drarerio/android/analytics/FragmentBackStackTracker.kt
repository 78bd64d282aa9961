/*
 * Stops a screen's page view from being reported again while fragments sit on its back stack, and
 * reports it through ScreenTracker once the stack is empty again.
 */
package com.drarerio.android.analytics

import androidx.fragment.app.FragmentManager

/**
 * Watches a screen's back stack: while a fragment stands over the screen, the screen's own page
 * views are suppressed; when the last one goes, the screen is reported again.
 */
class FragmentBackStackTracker(
    private val fragmentManager: FragmentManager,
    private val screenTracker: ScreenTracker
) : FragmentManager.OnBackStackChangedListener {

    fun isSuppressed(): Boolean = fragmentManager.backStackEntryCount > 0

    /**
     * Runs after every push and every pop. Only a change that leaves the stack empty reaches
     * trackScreen, so pushing the first fragment reports nothing.
     */
    override fun onBackStackChanged() {
        if (!isSuppressed()) {
            screenTracker.trackScreen()
        }
    }
}
