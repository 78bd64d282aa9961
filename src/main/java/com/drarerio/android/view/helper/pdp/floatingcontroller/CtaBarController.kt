/*
 * Holds the tablet contact bar's price text and contact button, both looked up once from rootView
 * at construction. bind fills the price from a home detail model, and updateContactButton sets the
 * button's title and enabled state, each independently of the other.
 */
package com.drarerio.android.view.helper.pdp.floatingcontroller

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The contact bar of a tablet screen over a home's detail (in the view
 * detail_tablet_container_cta_bar of [rootView]): the home's price and the contact button.
 */
class CtaBarController(rootView: View) {
    private val price: TextView = rootView.findViewById(R.id.pdp_cta_bar_price)
    private val button: Button = rootView.findViewById(R.id.pdp_cta_bar_contact_button)

    fun bind(model: HomeDetailModel) {
        price.text = model.home.price
    }

    fun updateContactButton(title: String, enabled: Boolean) {
        button.text = title
        button.isEnabled = enabled
    }
}
