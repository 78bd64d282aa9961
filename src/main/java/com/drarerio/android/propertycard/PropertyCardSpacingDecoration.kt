/*
 * Adds a bottom gap under property cards in a RecyclerView and leaves none under the last row.
 * getItemOffsets resolves the view's binding adapter position and hands it to applyBottomMargin,
 * which subclasses may override.
 */
package com.drarerio.android.propertycard

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R

open class PropertyCardSpacingDecoration(
	private val bottomMargin: Int,
	private val isComposedPropertyCard: Boolean = false
) : RecyclerView.ItemDecoration() {

	@JvmOverloads
	constructor(
		res: Resources,
		isComposedPropertyCard: Boolean = false
	) : this(
		res.getDimensionPixelSize(R.dimen.space_level_2),
		isComposedPropertyCard
	)

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val itemPosition: Int
		// Composed cards accept any ViewHolder, while otherwise only a PropertyCardViewHolder gets
		// an offset and other item types keep a zero rect.
		if (isComposedPropertyCard) {
			val holder = parent.getChildViewHolder(view)
			// A view with no binding position gets no offset.
			if (holder == null || holder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
				return
			}
			itemPosition = holder.bindingAdapterPosition
		} else {
			val holder = parent.getChildViewHolder(view) as? PropertyCardViewHolder
			if (holder == null || holder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
				return
			}
			itemPosition = holder.bindingAdapterPosition
		}

		applyBottomMargin(outRect, parent, itemPosition)
	}

	open fun applyBottomMargin(outRect: Rect, parent: RecyclerView, itemPosition: Int) {
		val layoutManager = parent.layoutManager
		// An empty or missing adapter makes lastPosition -1.
		val lastPosition = (parent.adapter?.getItemCount() ?: 0) - 1

		// Every card except those in the last row gets a bottom margin
		if (layoutManager is GridLayoutManager) {
			val spanCount = layoutManager.spanCount
			// Grid example: with 2 spans of size 1 each and 5 items, item 4 is in group 2, so
			// items 0–3 get the margin and item 4 gets none.
			val lastCardSpan = layoutManager.spanSizeLookup.getSpanGroupIndex(lastPosition, spanCount)
			val position = layoutManager.spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount)
			if (position < lastCardSpan) {
				outRect.bottom = bottomMargin
			}
		} else {
			// With 3 items, positions 0 and 1 get the margin and position 2 gets none.
			if (itemPosition < lastPosition) {
				outRect.bottom = bottomMargin
			}
		}
	}
}
