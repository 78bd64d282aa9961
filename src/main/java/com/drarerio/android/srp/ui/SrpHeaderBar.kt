/*
 * Builds the results header from the srp_header_bar layout and lets callers show, collapse or
 * toggle it, with a click hook for each tab. The whole bar and its tab row have separate
 * visibility: show makes both visible, collapse hides only the tab row, and toggle chooses between
 * them by the tab row alone. The local info and map/list tabs have their own visibility on top of
 * that, so showing the bar never brings either of them back.
 */
package com.drarerio.android.srp.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.drarerio.android.R

/**
 * The bar above the search results: the search box and a row of tabs (save search, sort, local
 * info, map/list). The tab row can be collapsed; in hybrid mode the map/list tab is hidden since
 * both are shown.
 */
class SrpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabs: View
    private val saveSearchTab: Button
    private val sortByTab: Button
    private val localInfoTab: Button
    private val mapListTab: Button
    private var isHybridMode = false

    init {
        orientation = VERTICAL
        // Attaches the inflated layout to this bar, so the lookups below must run after it and
        // find the tabs as children of this view.
        LayoutInflater.from(context).inflate(R.layout.srp_header_bar, this, true)
        tabs = findViewById(R.id.srp_header_tabs)
        saveSearchTab = findViewById(R.id.srp_header_save_search)
        sortByTab = findViewById(R.id.srp_header_sort_by)
        localInfoTab = findViewById(R.id.srp_header_local_info)
        mapListTab = findViewById(R.id.srp_header_right_button)
    }

    fun show() {
        visibility = View.VISIBLE
        tabs.visibility = View.VISIBLE
    }

    /** Hides the tab row, leaving the search box. */
    fun collapse() {
        tabs.visibility = View.GONE
    }

    fun toggle() {
        // A bar hidden as a whole but with its tab row still visible counts as open here, so
        // toggle collapses it instead of showing it.
        if (tabs.visibility == View.VISIBLE) collapse() else show()
    }

    /** Back to the first state: shown, local info hidden until a map asks for it. */
    fun reset() {
        show()
        // Only showLocalInfoButton brings this tab back; show and toggle leave it as it is.
        localInfoTab.visibility = View.GONE
    }

    fun setHybridMode(isHybridMode: Boolean) {
        this.isHybridMode = isHybridMode
        mapListTab.visibility = if (isHybridMode) View.GONE else View.VISIBLE
    }

    fun showLocalInfoButton() {
        localInfoTab.visibility = View.VISIBLE
    }

    fun setOnLocalInfoClickListener(l: View.OnClickListener) {
        localInfoTab.setOnClickListener(l)
    }

    fun setOnMapListResultClickListener(l: View.OnClickListener) {
        mapListTab.setOnClickListener(l)
    }

    fun setOnSortByClickListener(l: View.OnClickListener) {
        sortByTab.setOnClickListener(l)
    }

    fun setSaveSearchTabClickListener(l: View.OnClickListener) {
        saveSearchTab.setOnClickListener(l)
    }

    fun setSaveSearchEnabled(enabled: Boolean) {
        saveSearchTab.isEnabled = enabled
    }

    fun setSaveSearchText(@StringRes textResId: Int) {
        saveSearchTab.setText(textResId)
    }
}
