/*
 * Inflates a grid item without attaching it to its parent, then loads its photo through Picasso
 * into photo_grid_item_image. bindPhoto uses the placeholder drawable both while loading and on
 * failure. Subclasses may override loadImage or pass another error image.
 */
package com.drarerio.android.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.drarerio.android.R
import com.squareup.picasso.Picasso

/**
 * An item of the photo grid inflated from its layout; as it is, a photo (in the layout's
 * photo_grid_item_image), which shows the placeholder when it cannot be loaded.
 */
open class BaseItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutRes: Int) :
    GridViewHolder(inflater.inflate(layoutRes, parent, false)) {

    override fun bindPhoto(imageUrl: String, position: Int, maxCount: Int) {
        loadImage(imageUrl, position, R.drawable.property_card_photo_placeholder)
    }

    open fun loadImage(imageUrl: String, imagePosition: Int, errorImageId: Int) {
        // fit waits for the image view's size, and centerCrop then fills the view, cropping what
        // does not fit.
        Picasso.with(itemView.context)
            .load(imageUrl)
            .fit()
            .centerCrop()
            .error(errorImageId)
            .placeholder(R.drawable.property_card_photo_placeholder)
            .into(itemView.findViewById<ImageView>(R.id.photo_grid_item_image))
    }
}
