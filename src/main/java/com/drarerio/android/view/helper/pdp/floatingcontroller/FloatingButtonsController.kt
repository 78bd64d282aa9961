/*
 * Wraps the phone detail screen's floating contact button, found once in rootView. setup gives it
 * the default request-info label, updateContactButton may later replace that label and the enabled
 * state, and setVisible shows the button or removes it from the layout.
 */
package com.drarerio.android.view.helper.pdp.floatingcontroller

import android.view.View
import android.widget.Button
import com.drarerio.android.R
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The floating contact button of a phone screen over a home's detail (the view
 * pdp_floating_contact_button of [rootView]); the contact form it opens comes with the
 * contact-agent screens.
 */
class FloatingButtonsController(rootView: View, model: HomeDetailModel) {
    private val button: Button = rootView.findViewById(R.id.pdp_floating_contact_button)

    fun setup() {
        button.setText(R.string.request_info)
    }

    fun setVisible(visible: Boolean) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateContactButton(title: String, enabled: Boolean) {
        button.text = title
        button.isEnabled = enabled
    }
}
