package com.drarerio.android.propertycard

import androidx.recyclerview.widget.RecyclerView

/**
 * Only cards attached as children are notified; cards scrolled off-screen are not touched here.
 * Every matching child is notified, not just the first.
 */
fun notifyPropertyCardChanged(view: RecyclerView, propertyId: String) {
	notifyMatchingCards(view, propertyId)
}

private fun notifyMatchingCards(view: RecyclerView, propertyId: String) {
	if (view.adapter == null) {
		return
	}
	if (view.adapter?.itemCount == 0) {
		return
	}
	// There can only be as many children as it takes to fill the recycler view
	val numChildren = view.childCount
	// Walk through all the children, if the id matches, notify it
	for (i in 0 until numChildren) {
		val childView = view.getChildAt(i) ?: continue
		val holder = view.findContainingViewHolder(childView) ?: continue
		val pcViewHolder = holder as? PropertyIdHolder ?: continue
		if (propertyId != pcViewHolder.getPropertyId()){
			continue
		}
		val childPosition = holder.adapterPosition
		// Skips a matching holder that has no adapter position to notify.
		if (childPosition == RecyclerView.NO_POSITION) {
			continue
		}
		view.adapter?.notifyItemChanged(childPosition)
	}
}
