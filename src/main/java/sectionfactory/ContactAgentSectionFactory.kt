/*
 * Builds a ContactLeadFormSection from the ui model's layout when that layout is a
 * LeadFormContactLayoutModel. It returns null for any other layout, or when the contact data a
 * method needs is absent. Both methods build from the layout alone.
 */
package sectionfactory

import com.drarerio.android.module.ViewModule
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import contactsections.ContactLeadFormSection
import wc.SectionDispatcher

/**
 * The section of a lead form's contact: on a home's screen the contact's details show (its
 * [LeadFormContactLayoutModel.contactModel], when the form shows them instead of asking), in a
 * lead form dialog the contact the lead goes to, with their details on request.
 */
object ContactAgentSectionFactory {
    @JvmStatic
    fun contactSection(dispatcher: SectionDispatcher, uiModel: ContactAgentUiModel, tracker: ContactAgentAnalyticTracker): ViewModule? {
        val layout = uiModel.layoutModel as? LeadFormContactLayoutModel ?: return null
        // The single contact wins over the list, and the flag is true only when it is used. For
        // example, a null contactModel with a contactList set gives the list with false.
        return (layout.contactModel ?: layout.contactList)?.let { ContactLeadFormSection(it, layout.contactModel != null) }
    }

    @JvmStatic
    fun leadFormSection(dispatcher: SectionDispatcher, uiModel: ContactAgentUiModel, tracker: ContactAgentAnalyticTracker): ViewModule? {
        val layout = uiModel.layoutModel as? LeadFormContactLayoutModel ?: return null
        // Uses only the list and always passes false, so a layout that has only contactModel gives
        // null here.
        return layout.contactList?.let { ContactLeadFormSection(it, false) }
    }
}
