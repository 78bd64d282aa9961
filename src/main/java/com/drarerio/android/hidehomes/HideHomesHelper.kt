/*
 * Inflates the hide_homes_popup layout into a focusable PopupWindow sized to its content and drops
 * it below the anchor.
 */
package com.drarerio.android.hidehomes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.drarerio.android.R

/**
 * Explains, next to the card's menu, where hidden homes go.
 */
object HideHomesHelper {

    /**
     * Shows the note at [anchor]; nothing shows without a parent or when the anchor has left
     * the window. A tap anywhere closes it.
     */
    fun showHideHomesPopup(parent: ViewGroup?, anchor: View?) {
        // A detached anchor has no window token, and a popup cannot be shown against it.
        if (parent == null || anchor == null || anchor.windowToken == null) return
        // The parent supplies the layout params to inflate by; attachToRoot false keeps the view
        // out of it.
        val content = LayoutInflater.from(parent.context).inflate(R.layout.hide_homes_popup, parent, false)
        PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            content.setOnClickListener { dismiss() }
            showAsDropDown(anchor)
        }
    }
}
