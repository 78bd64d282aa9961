/*
 * Gives the inherited full-screen photo fragment the single picture it shows.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import com.drarerio.android.module.gallery.GalleryUiModel

/**
 * The picture of a full-screen gallery that its host picks ([setGalleryData]: the home, its
 * pictures' URLs and the one to show), to zoom and pan.
 */
open class FullScreenGalleryFragment : FullscreenPhotoFragment() {

    /** Set before the fragment is created (when it is attached to its host). */
    fun setGalleryData(model: GalleryUiModel, photoUrls: List<String>, index: Int) {
        // Existing arguments are kept and only the URL is added; index must lie within photoUrls,
        // otherwise the list lookup throws.
        arguments = (arguments ?: Bundle()).apply { putString(ARG_PHOTO_URL, photoUrls[index]) }
    }
}
