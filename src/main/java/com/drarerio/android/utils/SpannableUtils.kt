/*
 * Bolds the selected tab's label across a TabLayout, and hands keyboard hiding to KeyboardUtils
 * with a context taken from a view or an activity.
 */
package com.drarerio.android.utils

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.google.android.material.tabs.TabLayout

/** Text spans of tabs, and the soft keyboard of the lead forms. */
object SpannableUtils {

    /** The selected tab's words in bold, the others plain. */
    @JvmStatic
    fun refreshTabs(tabLayout: TabLayout) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val text = tab.text?.toString() ?: continue
            // Each label is rebuilt from its plain string, which drops earlier spans, so a tab
            // that lost the selection goes back to plain text; tabs without text are skipped.
            tab.text = SpannableString(text).apply {
                if (tab.isSelected) setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    @JvmStatic
    fun hideKeyboardFromView(view: View) = KeyboardUtils.hideKeyboard(view.context)

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity, focusedView: View?) = KeyboardUtils.hideKeyboard(focusedView?.context ?: activity)
}
