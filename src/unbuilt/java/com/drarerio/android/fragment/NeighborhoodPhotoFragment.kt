/*
 * Shows one neighborhood photo full screen with its text. newInstance packs three values from the
 * photo into the arguments, and onCreate reads the description and header back. onCreateView
 * inflates the layout and keeps the description view, and onViewCreated fills in the text,
 * choosing among three layouts. The photo view itself is located through findPhotoView.
 */
package com.drarerio.android.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.kotlincore.property.NeighborhoodPhoto
import uk.co.senab.photoview.PhotoView

class NeighborhoodPhotoFragment : BasePhotoFragment() {

    companion object {

        /**
         * Each value is stored under its own argument key. The description and header keys are the
         * ones onCreate reads back.
         */
        fun newInstance(neighborhoodPhoto : NeighborhoodPhoto) : NeighborhoodPhotoFragment {
            val args = Bundle()
            args.putString("com.drarerio.android.pdp.photo.url", neighborhoodPhoto.d())
            args.putString("com.drarerio.android.pdp.photo.desc", neighborhoodPhoto.b())
            args.putString("com.drarerio.android.pdp.photo.header", neighborhoodPhoto.c())

            return NeighborhoodPhotoFragment().apply {
                arguments = args
            }
        }
    }

    private lateinit var description: String
    private lateinit var neighborhoodPhotoHeader: String

    private lateinit var descriptionView: TextView

    override fun findPhotoView(view: View): PhotoView {
        return view.findViewById(R.id.neighborhood_fullscreen_photo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to an empty string, so both lateinit fields are always
        // assigned before onViewCreated uses them.
        description = arguments?.getString("com.drarerio.android.pdp.photo.desc") ?: ""

        neighborhoodPhotoHeader = arguments?.getString("com.drarerio.android.pdp.photo.header") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_neighborhood_photo, container, false)

        descriptionView = rootView.findViewById(R.id.neighborhood_fullscreen_description)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A blank description hides the description view and leaves the caption view untouched.
        if (description.isBlank()) {
            descriptionView.visibility = View.GONE
        } else if (DrarerioApplication.isTablet(resources)) {
            val result = SpannableStringBuilder()
            // the description is shown in bold ahead of the caption
            val descriptionStart = result.length
            result.append(description)
            result.setSpan(StyleSpan(Typeface.BOLD), descriptionStart, result.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val captionId = R.string.neighborhood_photo_tablet_append_caption
            result.append(getString(captionId))
            result.append(neighborhoodPhotoHeader)
            descriptionView.text = result
        } else {
            descriptionView.text = description

            val captionTextView = view.findViewById<TextView>(R.id.neighborhood_fullscreen_caption)
            val captionText = if (neighborhoodPhotoHeader.isEmpty()) getString(R.string.neighborhood_photo_media_grid_caption) else neighborhoodPhotoHeader
            captionTextView.text = captionText
        }
    }
}
