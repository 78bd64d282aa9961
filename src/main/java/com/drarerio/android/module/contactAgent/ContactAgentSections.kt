/*
 * Two small contact-form sections: a header module that shows a message in place of the form, and
 * a module whose only view is a button that calls the caller's click listener.
 */
package com.drarerio.android.module.contactAgent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.drarerio.android.R
import com.drarerio.android.module.BaseModule
import com.drarerio.android.view.helper.pdp.contactagent.ContactSectionHeader

/** The message of a home that can't be contacted, in place of its form. */
class DisabledLeadFormSection(message: String) : ContactSectionHeader(message)

/** A button that shows the contact's email and phone. */
class ContactClickSection(private val listener: View.OnClickListener) : BaseModule() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; ModuleManager adds the returned view to the container.
        val button = inflater.inflate(R.layout.lead_form_button, container, false) as Button
        // The string resource replaces whatever text the layout gives the button.
        button.setText(R.string.contact_details)
        button.setOnClickListener(listener)
        return button
    }
}
