/*
 * Holds one offer model and drives the offers module. attach hands the disclaimer to the listener
 * only when the model has one. trackClick records an interaction under the "offers module" element
 * with the given name, and onCtaClicked opens a URL in whichever app handles it.
 */
package com.drarerio.android.module.zillowOffers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.drarerio.core.analytics.Analytics
import com.drarerio.kotlincore.property.DisclaimerModel
import com.drarerio.kotlincore.property.ZillowOffersModel

/**
 * The offers module's logic: its disclaimer, when the offer has one, goes to the listener once it
 * is attached; the call to action opens the offer's page.
 */
class ZillowOffersPresenter(private val uiModel: ZillowOffersModel) {

    interface ZillowOffersPresenterListener {
        fun showDisclaimer(disclaimerModel: DisclaimerModel)
    }

    fun attach(listener: ZillowOffersPresenterListener) {
        uiModel.disclaimer?.let { listener.showDisclaimer(it) }
    }

    fun trackClick(trackingName: String) {
        Analytics.builder().element("offers module", trackingName).trackInteraction()
    }

    fun onCtaClicked(context: Context, model: ZillowOffersModel) {
        // The URL comes from the model passed in, not from the one the presenter holds.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.ctaUrl)))
    }
}
