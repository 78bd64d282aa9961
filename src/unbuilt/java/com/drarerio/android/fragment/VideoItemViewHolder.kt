/*
 * Binds one video cell of a photo grid gallery. loadImage loads the thumbnail with Picasso and
 * stores the item's position shifted by the photo offset, and onClick sends that stored position
 * and the floor plan photos to the listener.
 */
package com.drarerio.android.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.drarerio.android.R
import com.drarerio.android.view.GridVideoItemView
import com.drarerio.kotlincore.property.HomeDetailModel

class VideoItemViewHolder(
    inflater: LayoutInflater, parent: ViewGroup, private val homeDetailModel: HomeDetailModel,
    private val floorPlanUnitPhotos: List<String>?, private val onPhotoSelectedListener: ListUpdateListener?) :
        BaseItemViewHolder(inflater, parent, R.layout.fragment_photo_grid_gallery_video_item), View.OnClickListener {

    private val view: GridVideoItemView = itemView as GridVideoItemView
    /**
     * Stays 0 until loadImage runs, so a click before binding reports position 0.
     */
    private var imagePosition: Int = 0

    init {
        // Taps on the whole cell and on the play button both reach onClick.
        view.setOnClickListener(this)
        view.findViewById<View>(R.id.video_item_play)?.setOnClickListener(this)
    }

    override fun loadImage(imageUrl: String, imagePosition: Int, errorImageId: Int) {
        // For example, if getPhotoOffset returns 5, gallery position 7 is stored as 2.
        this.imagePosition = imagePosition - GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos)
        val imageView = view.findViewById<ImageView>(R.id.video_item_image)
        // fit and centerCrop scale the image to fill the view's bounds, the grey placeholder shows
        // while loading, and errorImageId shows if the load fails.
        Picasso.with(imageView.context)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .error(errorImageId)
                .placeholder(R.drawable.property_placeholder_grey_background)
                .into(imageView)
    }

    override fun onClick(v: View) {
        // Nothing happens when no listener was supplied.
        onPhotoSelectedListener?.onListUpdated(imagePosition, floorPlanUnitPhotos)
    }
}
