/*
 * Every call goes through Picasso.with, which returns one shared instance, so preload and load
 * share its cache. cancel stops a view's pending request.
 */
package com.drarerio.android.glide

import android.widget.ImageView
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.R
import com.squareup.picasso.Picasso

/**
 * Loads the pictures of listings (photos, tag icons) through Picasso's shared cache.
 */
object ListingImageLoader {

    /** Fetches [url] into the cache so it shows at once later. */
    fun preload(url: String) {
        // Picasso rejects an empty path, so a blank URL is skipped.
        if (url.isBlank()) return
        Picasso.with(DrarerioApplication.getInstance()).load(url).fetch()
    }

    /** Shows [url] in [imageView], cropped to fill it; a missing or broken photo shows the placeholder. */
    fun load(imageView: ImageView, url: String?) {
        Picasso.with(imageView.context)
            .load(url?.takeIf { it.isNotBlank() })
            .placeholder(R.drawable.property_card_photo_placeholder)
            .error(R.drawable.property_card_photo_placeholder)
            .fit()
            .centerCrop()
            .into(imageView)
    }

    fun cancel(imageView: ImageView) {
        Picasso.with(imageView.context).cancelRequest(imageView)
    }
}
