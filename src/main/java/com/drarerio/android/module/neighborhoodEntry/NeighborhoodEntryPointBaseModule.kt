/*
 * Shows a neighborhood card with name, thumbnail, price range and listing count, and opens the
 * neighborhood page when tapped. The module inflates its layout, then in onViewCreated builds a
 * NeighborhoodEntryPointPresenter from the ui model and a nested view contract bound to that view,
 * and attaches the contract to the presenter. The contract looks up its child views once at
 * construction, and its setters are what fill the card. Taps are reported through the tracker
 * handed down from the module.
 */
package com.drarerio.android.module.neighborhoodEntry

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.drarerio.android.R
import com.drarerio.android.module.NewBaseModule
import com.drarerio.android.ndp.NdpIntents
import com.drarerio.android.utils.ViewUtils
import com.drarerio.android.view.IconTextView
import com.drarerio.android.utils.UrlUtils

import formatting.TextFormatter
import resources.DrawableUtils

class NeighborhoodEntryPointBaseModule(
        private val uiModel: NeighborhoodEntryPointUiModel,
        private val tracker: NeighborhoodEntryPointTracker
) : NewBaseModule() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstance: Bundle?): View {
        return inflater.inflate(R.layout.detail_module_neighborhood, container, false)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        // Presenter and contract are rebuilt each time the view is created, and the contract must
        // exist before attach because it reads its views from the inflated layout.
        presenter = NeighborhoodEntryPointPresenter(uiModel)
        viewContractImpl = NeighborhoodEntryPointViewContractImpl(view, context, tracker)

        presenter.attach(viewContractImpl)
    }

    private lateinit var viewContractImpl: NeighborhoodEntryPointViewContractImpl
    private lateinit var presenter: NeighborhoodEntryPointPresenter

    class NeighborhoodEntryPointViewContractImpl(private val view: View,
                                                 private val activityContext: Context,
                                                 private val tracker: NeighborhoodEntryPointTracker) : NeighborhoodEntryPointViewContract {
        private val title: TextView = view.findViewById(R.id.neighborhood_name)
        private val neighborhoodThumbnail: ImageView = view.findViewById(R.id.neighborhood_img)
        private val priceRange: IconTextView = view.findViewById(R.id.neighborhood_price_range)
        private val propertyCount: IconTextView = view.findViewById(R.id.neighborhood_inventory)
        /**
         * Shared fallback: shown directly when the URL is invalid and used as the Picasso error
         * image when loading fails; it may be null.
         */
        private val placeholderDrawable: Drawable? = DrawableUtils.getDrawable(view.context, R.drawable.ic_ndp_card_empty_placeholder)

        init {
            // The section heading is fixed text, set once here rather than through a setter.
            view.findViewById<TextView>(R.id.detail_module_neighborhood_title).setText(R.string.neighborhood_overview_title)
        }

        override fun setTitle(text: String?) {
            title.text = text
        }

        override fun setPropertyCount(iconRes: Int, indexType: String, count: Int) {
            propertyCount.run {
                text = TextFormatter.formatCount(count, indexType, false, context)
                setIcon(DrawableUtils.getDrawable(activityContext, iconRes))
            }
        }

        override fun setThumbnail(url: String?) {
            ViewUtils.setCornerRadius(neighborhoodThumbnail, R.dimen.default_corner_radius_large)
            if (UrlUtils.isValid(url)) {
                // Load once the view has been laid out so the image can be sized to it
                neighborhoodThumbnail.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    // Runs on the thumbnail's first layout change, when its size is known, so
                    // Picasso resizes to the laid-out size; right 300 minus left 0 gives a 300
                    // pixel wide target. The parameter named view shadows the outer view, so the
                    // cast and the removal below act on the thumbnail.
                    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        Picasso.with(neighborhoodThumbnail.context)
                                .load(url)
                                .placeholder(R.color.image_placeholder_color)
                                .error(placeholderDrawable)
                                .resize(right - left, bottom - top)
                                .centerCrop()
                                .config(Bitmap.Config.ARGB_8888)
                                .into(view as ImageView)

                        // Removing the listener keeps later layout passes from starting another
                        // load.
                        view.removeOnLayoutChangeListener(this)
                    }
                })
                // Returning here keeps the placeholder from replacing the image that will load.
                return
            }
            neighborhoodThumbnail.setImageDrawable(placeholderDrawable)
        }

        override fun setClickAction(ndpId: Int) {
            view.findViewById<View>(R.id.neighborhood_content).setOnClickListener {
                tracker.trackClick()
                activityContext.startActivity(NdpIntents.create(activityContext, ndpId))
            }
        }

        override fun setAttribution(attribution: String) {
            // A blank attribution leaves the attribution view as the layout declared it.
            if (!attribution.isBlank()) {
                view.findViewById<TextView>(R.id.neighborhood_info_attribution).apply {
                    visibility = View.VISIBLE
                    text = attribution
                }
            }
        }

        override fun setPriceRange(iconRes: Int, indexType: String, priceMin: Double, priceMax: Double, count: Int) {
            priceRange.run {
                // Prices are truncated toward zero before formatting, so 249999.9 becomes 249999.
                text = TextFormatter.formatPriceRange(indexType, priceMin.toInt(), priceMax.toInt(), count, context)
                setIcon(DrawableUtils.getDrawable(activityContext, iconRes))
            }
        }
    }
}
