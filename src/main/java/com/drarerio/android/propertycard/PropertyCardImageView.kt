/*
 * Shows a card photo either from a URL through Picasso or as the local placeholder drawable, with
 * cropping or fitting chosen by the caller.
 */
package com.drarerio.android.propertycard

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.drarerio.android.R
import com.drarerio.android.view.helper.ImageLoadOptionsBuilder
import com.squareup.picasso.Picasso

/**
 * A home's photo on a card: loaded from its URL, with the placeholder while it loads, when it
 * fails and when the home has none. Cropped to fill the view, or fitted inside it.
 */
class PropertyCardImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun loadImage(url: String, options: ImageLoadOptionsBuilder.ImageLoadOptions, centerCrop: Boolean) {
        // fit() scales the image to the view's measured size, so Picasso waits until the view is
        // laid out. The same placeholder is shown while loading and after a failure.
        val request = Picasso.with(context).load(url).fit().placeholder(options.placeholder).error(options.placeholder)
        (if (centerCrop) request.centerCrop() else request.centerInside()).into(this)
    }

    fun showPlaceholder(centerCrop: Boolean) {
        // With no Picasso request involved, the scale type has to be set on the view itself.
        scaleType = if (centerCrop) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
        setImageResource(R.drawable.property_card_photo_placeholder)
    }
}
