/*
 * Shows the no-results row. For an AltSearchItem whose model has type MORE_HOMES_IN_ALT_SEARCH,
 * bind shows the model's body and button text. The button then logs analytics and switches between
 * sale and rental listings. For any other AltSearchItem, bind shows default strings and the button
 * opens the filter screen.
 */
package com.drarerio.android.srp.list.items

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.activity.FilterActivity
import com.drarerio.android.srp.data.SrpMoreHomesType
import com.drarerio.android.srp.list.ListAnalyticTracker
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.list.ListingTypeToggleCallback
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.inflate

class NoResultsViewHolder(parent: ViewGroup, private val listingTypeToggleCallback: ListingTypeToggleCallback, private val analyticTracker: ListAnalyticTracker) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.srp_list_no_results, false)), ListItemBinder {
    private val body: TextView = itemView.findViewById(R.id.srp_list_no_result_body)
    private val cta: Button = itemView.findViewById(R.id.srp_list_no_result_cta)

    private fun onEmptyCtaClicked(view: View) {
        launchFilterActivity()
    }

    private fun onListingToggleCtaClicked(view: View) {
        // Analytics are chosen before the toggle, so they describe the selection the user is
        // leaving.
        if (listingTypeToggleCallback.isForSaleSelected()) {
            analyticTracker.trackNoResultsForSale()
        } else {
            analyticTracker.trackNoResultsRental()
        }

        listingTypeToggleCallback.toggleListingType()
    }

    private fun launchFilterActivity() {
        val context = itemView.context
        // FilterActivity is started from the row's own context. FLAG_ACTIVITY_NO_HISTORY keeps it
        // out of the back stack once the user leaves it.
        val filterIntent = FilterActivity.newIntent(context, null, null, ArrayList(), false)
        filterIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(filterIntent)
    }

    override fun bind(item: PropertyCardItem) {
        // Items that are not an AltSearchItem leave the views as they were.
        if (item is AltSearchItem) {
            val model = item.moreHomesModel

            if (model != null && model.type == SrpMoreHomesType.MORE_HOMES_IN_ALT_SEARCH) {
                // An empty body or ctaText keeps the current text, which on a recycled holder may
                // come from an earlier bind.
                if (model.body.isNotEmpty()) {
                    body.text = model.body
                }

                if (model.ctaText.isNotEmpty()) {
                    cta.text = model.ctaText
                }

                cta.setOnClickListener { onListingToggleCtaClicked(it) }
            } else {
                // A null model, or a model of any other type, falls back to the default strings
                // and the filter screen.
                body.setText(R.string.srp_list_empty_state_body_default)
                cta.setText(R.string.srp_list_empty_state_cta_default)
                cta.setOnClickListener { onEmptyCtaClicked(it) }
            }
        }
    }
}
