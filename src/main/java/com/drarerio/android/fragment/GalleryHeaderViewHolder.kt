/*
 * Binds the header row of a photo gallery. It sets the header text when one was supplied and a
 * photo count formatted from the size passed to the constructor, and it ignores the image URL,
 * position and count given to bindPhoto.
 */
package com.drarerio.android.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarerio.android.R

class GalleryHeaderViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup, private val galleryPhotosSize: Int, private val pdpGalleryPhotosHeaderText:String?) : BaseItemViewHolder(inflater, parent, R.layout.pdp_gallery_header) {

    private val view: LinearLayout = itemView as LinearLayout
    private val photoHeaderTextView: TextView = itemView.findViewById(R.id.pdp_gallery_header)
    private val photoCountTextView: TextView = itemView.findViewById(R.id.pdp_gallery_header_count)

    override fun bindPhoto(imageUrl: String, position: Int, maxCount: Int) {
        // With a null header text, the view keeps whatever text it already holds.
        this.pdpGalleryPhotosHeaderText?.let {
            photoHeaderTextView.text = pdpGalleryPhotosHeaderText
        }

        val res = view.resources
        val photoCountFormat = res.getString(R.string.photo_count)
        // The size is passed as a string. Example: 12 photos gives "12" substituted into the
        // photo_count format.
        val photoCount = String.format(photoCountFormat, galleryPhotosSize.toString())

        photoCountTextView.text = photoCount
    }
}
