/*
 * Only the right edge gets the gap. With three items, positions 0 and 1 get it and position 2 does
 * not. With no adapter the limit is -1, so no view gets it.
 */
package com.drarerio.android.ndp.schools.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [space] pixels after each item of a horizontal list but the last.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = space
        }
    }
}
