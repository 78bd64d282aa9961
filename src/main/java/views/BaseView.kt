/*
 * Lets the sections of a contact form reach their host view. A section can queue work until
 * binding, read the form's contact, and push contact info with or without tour details. It can
 * also enable or disable contact input and show lead or field errors.
 */
package views

import com.drarerio.kotlincore.contactAgent.LeadFormContactModel
import contactinfo.ContactInfo

/**
 * A contact view as its sections reach it: the form's contact, the contact details that each
 * section adds to a lead, the errors of a refused lead, and actions to run once the sections are
 * bound.
 */
interface BaseView {
    fun runWhenBound(runnable: Runnable)

    fun leadFormContact(): LeadFormContactModel?

    fun updateContactInfo(contactInfo: ContactInfo, populateTourInfo: Boolean)

    fun updateContactInfo(contactInfo: ContactInfo)

    fun setContactInfoEnabled(enabled: Boolean)

    fun showErrors(errorObjects: List<Any>)

    fun showFieldErrors(errorObjects: List<Any>)
}
