/*
 * Shows the contact's name, and in a second view their email and phone joined by a newline,
 * skipping null ones. detailsShown sets the starting visibility when the view is created; later
 * setContactInfoEnabled calls toggle it.
 */
package contactsections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.module.BaseModule
import com.drarerio.kotlincore.contactAgent.LeadFormContactModel

/**
 * The contact a lead form goes to: their name, and their email and phone while the form shows
 * the contact's details ([setContactInfoEnabled]).
 */
class ContactLeadFormSection(private val contact: LeadFormContactModel, private val detailsShown: Boolean) :
    BaseModule(), ContactInfoSection {

    /**
     * Null until onCreateView runs, so a setContactInfoEnabled call before then does nothing.
     */
    private var details: TextView? = null

    fun leadFormContact(): LeadFormContactModel = contact

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contact_section_contact, container, false)
        view.findViewById<TextView>(R.id.contact_name).text = contact.name
        details = view.findViewById<TextView>(R.id.contact_details).apply {
            text = listOfNotNull(contact.email, contact.phone).joinToString("\n")
        }
        setContactInfoEnabled(detailsShown)
        return view
    }

    override fun setContactInfoEnabled(enabled: Boolean) {
        // Uses GONE rather than INVISIBLE, so hidden details take no space.
        details?.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
