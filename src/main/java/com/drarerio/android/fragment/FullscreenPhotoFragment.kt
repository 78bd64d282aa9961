/*
 * Shows one photo full screen with an optional caption. onCreate reads the caption from the
 * arguments, defaulting to empty, and onViewCreated shows or hides the caption label and its
 * gradient together based on it. findPhotoView tells the base class which view in this layout is
 * the PhotoView.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerio.android.R
import uk.co.senab.photoview.PhotoView

open class FullscreenPhotoFragment : BasePhotoFragment() {

    private lateinit var caption: String

    override fun findPhotoView(view: View): PhotoView {
        return view.findViewById(R.id.ndp_fullscreen_photo_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        caption = arguments?.getString("com.drarerio.android.pdp.photo.caption") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ndp_fullscreen_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val captionLabel = view.findViewById<TextView>(R.id.ndp_fullscreen_photo_caption)
        val categoryLabel = view.findViewById<TextView>(R.id.ndp_fullscreen_photo_category)
        val photoCaptionGradient = view.findViewById<View>(R.id.ndp_photo_caption_gradient)

        // isBlank treats whitespace-only text as no caption, so a caption of " " hides both the
        // label and the gradient.
        val noCaptionAvailable = caption.isBlank()
        captionLabel.visibility = if (noCaptionAvailable) View.GONE else View.VISIBLE
        captionLabel.text = caption
        // The safe call skips this step if the layout has no gradient view.
        photoCaptionGradient?.visibility = if (noCaptionAvailable) View.GONE else View.VISIBLE

        // The category label is always hidden.
        categoryLabel.visibility = View.GONE
    }
}
