/*
 * Sets each grid item's left and right insets from its span index and span size.
 */
package mc

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gutter of [spacing] pixels between the columns of a grid of [spanCount] spans; the outer
 * edges get none, and every column ends up the same width.
 */
class GridSpacingDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        // Items being removed have no adapter position and get no insets, just like items in a
        // layout that is not a grid.
        if (position == RecyclerView.NO_POSITION) return
        val lookup = layoutManager.spanSizeLookup
        val spanIndex = lookup.getSpanIndex(position, spanCount)
        val spanSize = lookup.getSpanSize(position)
        // Each column edge takes its share of the gutters on its left and right.
        outRect.left = spacing * spanIndex / spanCount
        // With spacing 30 over 3 columns, the left/right insets are 0/20, 10/10 and 20/0. Every
        // item gives up 20 pixels and each gutter adds up to 30. spanCount must match the grid's
        // own span count for the widths to balance.
        outRect.right = spacing - spacing * (spanIndex + spanSize) / spanCount
    }
}
