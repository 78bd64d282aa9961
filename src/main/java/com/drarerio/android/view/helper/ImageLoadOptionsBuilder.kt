/*
 * Every build gives the same options: the property card photo placeholder as the drawable to show.
 */
package com.drarerio.android.view.helper

import androidx.annotation.DrawableRes
import com.drarerio.android.R

/**
 * The options of a home photo's loading: the picture shown while it loads and when it fails.
 */
class ImageLoadOptionsBuilder {

    fun build(): ImageLoadOptions = ImageLoadOptions(R.drawable.property_card_photo_placeholder)

    class ImageLoadOptions(@DrawableRes val placeholder: Int)
}
