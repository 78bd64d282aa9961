/*
 * Base for the photo grid's view holders; each subclass binds itself from an image URL, its grid
 * position and the item count.
 */
package com.drarerio.android.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item of the photo grid: a header or a photo, bound with its picture's URL, its grid position
 * and the number of items.
 */
abstract class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindPhoto(imageUrl: String, position: Int, maxCount: Int)
}
