/*
 * FULL_ROW fills a row only when the grid's span count is also 24; subclasses can return less, for
 * example 12 for half a row.
 */
package com.drarerio.android.ui

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Every item takes a whole row of the search results grid.
 */
open class DefaultSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int = FULL_ROW

    companion object {
        /** The spans of one row of the search results grid. */
        const val FULL_ROW = 24
    }
}
