/*
 * Subclasses supply the item count, the view types and the span values. getSpanSize first checks
 * the position against getItemCount, then compares the item's view type with the values of the
 * four getters.
 */
package com.drarerio.android.ui

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid of wide screens: homes' cards are laid side by side, [getFullSpan] spans each, while
 * the four view types named by [getFirstSpan] to [getFourthSpan] (headings, notices, progress)
 * take a whole row. Positions outside the list take a whole row too.
 */
abstract class MosaicSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    abstract fun getFirstSpan(): Int

    abstract fun getSecondSpan(): Int

    abstract fun getThirdSpan(): Int

    abstract fun getFourthSpan(): Int

    /** The spans of one card. */
    abstract fun getFullSpan(): Int

    /** The view type of the item at [position]. */
    abstract fun getViewType(position: Int): Int

    abstract fun getItemCount(): Int

    override fun getSpanSize(position: Int): Int {
        if (position < 0 || position >= getItemCount()) return DefaultSpanSizeLookup.FULL_ROW
        return when (getViewType(position)) {
            // Example: an item whose view type equals getThirdSpan() fills the row, while any
            // other type gets getFullSpan() spans.
            getFirstSpan(), getSecondSpan(), getThirdSpan(), getFourthSpan() -> DefaultSpanSizeLookup.FULL_ROW
            else -> getFullSpan()
        }
    }
}
