/*
 * The base adapter for property card lists. When RecyclerView recycles a PropertyCardViewHolder it
 * calls recycle on it; other holder types are left alone.
 */
package com.drarerio.android.propertycard

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a list that shows property cards; a card that leaves the screen stops loading its
 * photo.
 */
abstract class BasePropertyCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? PropertyCardViewHolder)?.recycle()
    }
}
