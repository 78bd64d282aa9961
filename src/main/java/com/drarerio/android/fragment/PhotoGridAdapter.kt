/*
 * Binds the flat item list of PhotoGridItems to the grid. A header holder is built from the
 * header's own item, which it finds through its view type. Photo holders are shared by all photos.
 * On bind, every position at or past the offset from GalleryPhotoIndex gets a click that reports
 * its index counted from that offset.
 */
package com.drarerio.android.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R

/**
 * Shows the grid's headers and photos; a tap on a listing photo tells the listener its index
 * among the listing's photos. Each header has a view type of its own (its position), so its
 * holder is made for its text and count.
 */
class PhotoGridAdapter(private val gridItems: PhotoGridItems, private val onPhotoSelectedListener: OnPhotoSelectedListener?) :
    RecyclerView.Adapter<GridViewHolder>() {

    /**
     * Every photo gets type 0, and a header gets its position plus one, so it never collides with
     * photos. For example, a header at position 3 gets type 4.
     */
    override fun getItemViewType(position: Int): Int = if (gridItems.items[position].isHeader) TYPE_HEADER + position else TYPE_PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_PHOTO) {
            return BaseItemViewHolder(inflater, parent, R.layout.fragment_photo_grid_gallery_photo_item)
        }
        // Undoes the type arithmetic: type 4 gives items[3], the header whose text and count the
        // holder is built with.
        val header = gridItems.items[viewType - TYPE_HEADER]
        return GalleryHeaderViewHolder(inflater, parent, header.photoCount, header.headerText)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = gridItems.items[position]
        holder.bindPhoto(item.imageUrl, position, itemCount)
        // If the offset is 5, a tap at position 7 reports index 2. Items before the offset get no
        // click.
        val offset = GalleryPhotoIndex.getPhotoOffset(gridItems.homeDetailModel, gridItems.floorPlanUnitPhotos)
        if (!item.isHeader && position >= offset) {
            holder.itemView.setOnClickListener { onPhotoSelectedListener?.onListUpdated(position - offset, gridItems.floorPlanUnitPhotos) }
        } else {
            // Holders are reused, so a holder that once had a click must lose it when it is bound
            // to an item that should not react.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int = gridItems.items.size

    private companion object {
        const val TYPE_PHOTO = 0
        const val TYPE_HEADER = 1
    }
}
