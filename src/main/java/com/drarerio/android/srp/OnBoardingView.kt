/*
 * Lets a caller show each of four onboarding tips, passing a callback for the end of its reveal
 * animation, and reach the stored tip preferences through runWithContext.
 */
package com.drarerio.android.srp

import com.drarerio.android.TooltipPreferences

/**
 * The onboarding tips of the search results screen.
 */
interface OnBoardingView {

    fun showSearchFilterTooltip(onRevealAnimationEnd: () -> Unit)

    fun showPreferencesSavedTooltip(onRevealAnimationEnd: () -> Unit)

    fun showFindHomeTooltip(onRevealAnimationEnd: () -> Unit)

    fun showSearchFilterTooltipAlt(onRevealAnimationEnd: () -> Unit)

    /** Runs [block] with the tip preferences of the screen's context. */
    fun runWithContext(block: TooltipPreferences.() -> Unit)
}
