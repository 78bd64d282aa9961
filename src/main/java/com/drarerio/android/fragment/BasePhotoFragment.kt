/*
 * Reads the photo URL argument once in onCreate, then loads it with Picasso into the subclass's
 * PhotoView after the view exists. A failed load shows the property card placeholder.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.drarerio.android.R
import com.squareup.picasso.Picasso
import uk.co.senab.photoview.PhotoView

/**
 * A photo shown whole, to zoom and pan: the one at the URL of its arguments
 * ([ARG_PHOTO_URL]), in the PhotoView that the subclass's layout holds.
 */
abstract class BasePhotoFragment : Fragment() {

    private var photoUrl: String? = null

    abstract fun findPhotoView(view: View): PhotoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, photoUrl stays null.
        photoUrl = arguments?.getString(ARG_PHOTO_URL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or blank URL is passed as null, so Picasso never gets an empty path.
        Picasso.with(view.context)
            .load(photoUrl?.takeIf { it.isNotBlank() })
            .error(R.drawable.property_card_photo_placeholder)
            .into(findPhotoView(view))
    }

    companion object {
        const val ARG_PHOTO_URL = "com.drarerio.android.pdp.photo.url"
        const val ARG_PHOTO_CAPTION = "com.drarerio.android.pdp.photo.caption"
    }
}
