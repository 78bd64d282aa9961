/*
 * Shows an offers card on a detail screen, filling the heading, description and call-to-action
 * button from the ui model and showing a hyperlinked disclaimer when the presenter calls
 * showDisclaimer. onCreateView inflates the layout and keeps the root view. onViewCreated binds
 * the fixed text, wires the button, and only then attaches this module as the presenter's
 * listener. A tap first passes the model's tracking name to the presenter, then the context and
 * model. showDisclaimer reads the kept root view, so it depends on onCreateView having run.
 */
package com.drarerio.android.module.zillowOffers

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.module.NewBaseModule
import com.drarerio.android.utils.TextLinkUtils
import com.drarerio.kotlincore.model.TextAttributeHyperlink
import com.drarerio.kotlincore.property.DisclaimerModel
import com.drarerio.kotlincore.property.ZillowOffersModel

class ZillowOffersModule(private val uiModel: ZillowOffersModel) : NewBaseModule(), ZillowOffersPresenter.ZillowOffersPresenterListener {

    /**
     * Set only in onCreateView; reading it earlier, as showDisclaimer does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    private val mPresenter: ZillowOffersPresenter

    init {
        mPresenter = ZillowOffersPresenter(uiModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val headingText = view.findViewById<TextView>(R.id.zillow_offers_heading_text)
        headingText.text = uiModel.getHeading()

        val description = view.findViewById<TextView>(R.id.zillow_offers_description)
        description.text = uiModel.getDescription()

        val cta = view.findViewById<Button>(R.id.zillow_offers_cta)
        cta.text = uiModel.getCtaText()
        view.findViewById<Button>(R.id.zillow_offers_cta).setOnClickListener {
            mPresenter.trackClick(uiModel.getTrackingName())
            mPresenter.onCtaClicked(view.context, uiModel)
        }

        // Attaching last means any listener callback comes after the heading, description and
        // button are bound.
        mPresenter.attach(this)
    }

    override fun showDisclaimer(disclaimerModel: DisclaimerModel) {
        val disclaimer = mView.findViewById<TextView>(R.id.zillow_offers_disclaimer)

        val textColor = disclaimer.currentTextColor
        val hyperlinks = disclaimerModel.attributes

        // Style every hyperlink in the color of the disclaimer text
        hyperlinks.map {
            (it as TextAttributeHyperlink).apply {
                color = textColor
                isUnderlined = true
                isBold = false
            }
        }

        val spannableString = SpannableString(disclaimerModel.text)
        TextLinkUtils.linkify(spannableString, disclaimer.context, disclaimerModel.attributes)
        disclaimer.text = spannableString
        // Without LinkMovementMethod the link spans would show but not respond to taps.
        disclaimer.movementMethod = LinkMovementMethod.getInstance()
        disclaimer.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.detail_module_zillow_offers, container, false)
        return mView
    }
}
