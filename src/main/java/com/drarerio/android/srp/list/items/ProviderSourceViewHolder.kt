/*
 * Binds an attribution row in the search result list: a source line built from the provider's
 * name, logo and sources, plus an optional disclaimer with tappable links. bind acts only on
 * AttributionItem. When a logo URL is present, Picasso loads the image asynchronously into a
 * Target kept in a field, and the source text is bound later in that target's callbacks, with or
 * without a bitmap. Without a logo the source text is bound at once. The disclaimer is bound after
 * the source line in both cases.
 */
package com.drarerio.android.srp.list.items

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.drarerio.android.R
import com.drarerio.android.module.attribution.AttributionBinder
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.TextLinkUtils
import com.drarerio.android.utils.ViewUtils
import com.drarerio.kotlincore.model.TextAttributeHyperlink
import com.drarerio.kotlincore.property.AttributionModel
import com.drarerio.kotlincore.utils.CollectionUtils
import com.drarerio.kotlincore.utils.StringUtils

/**
 * Provides a view holder for provider source.
 */

class ProviderSourceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ViewUtils.inflate(parent, R.layout.provider_listing_source_layout, false)), ListItemBinder {

    private val attributionDisclaimerTextView = itemView.findViewById<TextView>(R.id.attribution_disclaimer_text)
    private val attributionSourceTextView = itemView.findViewById<TextView>(R.id.attribution_source)

    /**
     * Strong reference to the pending Picasso target. Picasso holds targets weakly, so without
     * this field the callback could be garbage-collected before the image arrives. Each bind that
     * has a logo replaces it.
     */
    private var target: Target? = null

    /**
     * Does nothing when the model has no disclaimer.
     */
    private fun bindDisclaimer(model: AttributionModel) {
        model.disclaimer?.let {
            attributionDisclaimerTextView.isVisible = true

            // Changes the disclaimer's hyperlink attributes in place to the primary color with no
            // underline. This must happen before linkify reads the same attribute list. The list
            // that onEach returns is discarded; only the side effect matters.
            it.attributes.filterIsInstance<TextAttributeHyperlink>()
                .onEach { attribute ->
                    attribute.color = ContextCompat.getColor(attributionDisclaimerTextView.context, R.color.color_primary)
                    attribute.isUnderlined = false
                }
            val disclaimerBuilder: SpannableStringBuilder = SpannableStringBuilder().apply {
                append(TextLinkUtils.linkify(SpannableString(it.text), attributionDisclaimerTextView.context, it.attributes))
            }
            attributionDisclaimerTextView.text = disclaimerBuilder
            // Without LinkMovementMethod, the clickable spans produced by linkify would not
            // receive taps.
            attributionDisclaimerTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun bind(item: PropertyCardItem) {
        if (item is AttributionItem) {
            item.attributionModel.run {
                // The source line is shown if any one of name, logo URL or sources is non-empty.
                // Otherwise its visibility is left as it was.
                if (!StringUtils.isNullOrEmpty(name) || !StringUtils.isNullOrEmpty(logoUrl) || !CollectionUtils.isNullOrEmpty(sources)) {
                    attributionSourceTextView.visibility = View.VISIBLE
                    if (!StringUtils.isNullOrEmpty(logoUrl)) {
                        target = AttributionSourceTarget(this)
                        // The result arrives on the target, which binds the text with the loaded
                        // bitmap.
                        Picasso.with(itemView.context).load(logoUrl).into(target)
                    } else {
                        // With no logo, the text is bound immediately with a null bitmap.
                        AttributionBinder.bind(this, attributionSourceTextView, null)
                    }
                }
                // The disclaimer is bound whether or not the source line was shown.
                bindDisclaimer(this)
            }
        }
    }

    /**
     * Inner so it can reach attributionSourceTextView. It captures the model given at request
     * time.
     */
    private inner class AttributionSourceTarget(val attributionModel: AttributionModel) : Target {

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            AttributionBinder.bind(attributionModel, attributionSourceTextView, bitmap)
        }

        /**
         * A failed load falls back to the same text binding without an image.
         */
        override fun onBitmapFailed(errorDrawable: Drawable?) {
            AttributionBinder.bind(attributionModel, attributionSourceTextView, null)
        }

        /**
         * No placeholder is shown while loading.
         */
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }
}
