/*
 * Shows onboarding tooltips anchored to two header views that bindViews looks up. Each show method
 * builds an OnboardingTooltip with a title and a subtitle, stores it as the current tooltip and
 * shows it, and passes its callback straight through to the caller's onRevealAnimationEnd. If
 * bindViews has not run, or the anchor was not found, a show call returns without doing anything.
 * Dismiss, clear and the showing check act only on the tooltip created last.
 */
package com.drarerio.android.srp

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarerio.android.R
import com.drarerio.android.R.id as ViewId
import com.drarerio.android.TooltipPreferences
import tooltip.OnboardingTooltip

class SrpTooltipHelper(private val fragment: Fragment) : OnBoardingView {
    /**
     * Holds only the most recently created tooltip, so earlier ones cannot be reached through this
     * field.
     */
    private var onBoardingTooltip: OnboardingTooltip? = null

    private var headerRightButton: Button? = null
    private var searchBoxFilterTextView: TextView? = null

    override fun showSearchFilterTooltip(onRevealAnimationEnd: () -> Unit) {
        // Without the header button, the tooltip is skipped and the callback is never called.
        val anchor = headerRightButton ?: return

        onBoardingTooltip =
            OnboardingTooltip(
                anchor,
                fragment.requireActivity(),
                R.string.tooltip_search_filter_title,
                R.string.tooltip_search_filter_subtitle
            ) { invokeSearchFilterCallback(onRevealAnimationEnd) }
                .apply {
                    // A tap on it does not dismiss this tooltip, unlike the alternative search
                    // filter tooltip.
                    setDismissOnTap(false)
                    show()
                }
    }

    override fun showPreferencesSavedTooltip(onRevealAnimationEnd: () -> Unit) {
        val anchor = headerRightButton ?: return

        onBoardingTooltip =
            OnboardingTooltip(
                anchor,
                fragment.requireActivity(),
                R.string.tooltip_preferences_saved_title,
                R.string.tooltip_preferences_saved_subtitle
            ) { invokePreferencesSavedCallback(onRevealAnimationEnd) }
                .apply {
                    setDismissOnTap(false)
                    show()
                }
    }

    /**
     * Must run before any show method; an id that is not found leaves its anchor null, so the
     * tooltips anchored to that view are skipped.
     */
    fun bindViews(rootView: View) {
        searchBoxFilterTextView =
            rootView.findViewById(ViewId.srp_search_box_filter_text)
        headerRightButton =
            rootView.findViewById(ViewId.srp_header_right_button)
    }

    fun dismissTooltip() {
        onBoardingTooltip?.dismiss()
    }

    fun clearTooltip() {
        onBoardingTooltip?.clear()
    }

    /**
     * False when no tooltip has been created yet.
     */
    fun isTooltipShowing(): Boolean = onBoardingTooltip?.isShowing == true

    override fun showFindHomeTooltip(onRevealAnimationEnd: () -> Unit) {
        val anchor = searchBoxFilterTextView ?: return

        onBoardingTooltip =
            OnboardingTooltip(
                anchor,
                fragment.requireActivity(),
                R.string.tooltip_find_home_title, R.string.tooltip_find_home_subtitle
            ) { invokeFindHomeCallback(onRevealAnimationEnd) }
                .apply {
                    setDismissOnTap(false)
                    show()
                }
    }

    /**
     * Same texts as showSearchFilterTooltip, but anchored to the filter text and dismissed on tap.
     */
    override fun showSearchFilterTooltipAlt(onRevealAnimationEnd: () -> Unit) {
        val anchor = searchBoxFilterTextView ?: return

        onBoardingTooltip =
            OnboardingTooltip(
                anchor,
                fragment.requireActivity(),
                R.string.tooltip_search_filter_title,
                R.string.tooltip_search_filter_subtitle
            ) { invokeSearchFilterCallbackWithDismiss(onRevealAnimationEnd) }
                .apply {
                    setDismissOnTap(true)
                    show()
                }
    }

    /**
     * Builds a new TooltipPreferences from the fragment's context on each call and runs the block
     * with it as receiver; requireContext throws if the fragment is detached.
     */
    override fun runWithContext(block: TooltipPreferences.() -> Unit) {
        TooltipPreferences(fragment.requireContext()).run(block)
    }

    private fun invokeSearchFilterCallbackWithDismiss(onRevealAnimationEnd: () -> Unit) {
        onRevealAnimationEnd()
    }

    private fun invokeFindHomeCallback(onRevealAnimationEnd: () -> Unit) {
        onRevealAnimationEnd()
    }

    private fun invokePreferencesSavedCallback(onRevealAnimationEnd: () -> Unit) {
        onRevealAnimationEnd()
    }

    private fun invokeSearchFilterCallback(onRevealAnimationEnd: () -> Unit) {
        onRevealAnimationEnd()
    }
}
