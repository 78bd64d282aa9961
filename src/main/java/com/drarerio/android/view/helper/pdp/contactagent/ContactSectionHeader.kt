/*
 * Inflates one text view per module and keeps it in textView for callers, who see null until the
 * view has been created.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.module.BaseModule

/** A line of text in a contact form: its header, or a message. No text, no line. */
open class ContactSectionHeader(private val text: String?) : BaseModule() {
    var textView: TextView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contact_section_text, container, false) as TextView
        view.text = text
        // GONE rather than INVISIBLE, so an empty line takes no space in the form.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        textView = view
        return view
    }
}
