/*
 * Appends contact-form modules to a caller's list, so the order of calls is the order the sections
 * show in. The primary and secondary entry points differ only in which component list of a
 * LeadFormContactLayoutModel they use; the overloads without a dismiss callback pass null. Layouts
 * of any other type, such as a schedule-tour layout, get no header and no fields. The message line
 * is shared with the change listener, which is how messages reach it.
 */
package com.drarerio.android.module.contactAgent

import com.drarerio.android.module.ViewModule
import com.drarerio.android.view.helper.pdp.contactagent.AbstractRequestInfoFragment
import com.drarerio.android.view.helper.pdp.contactagent.ContactAgentFormHelper
import com.drarerio.android.view.helper.pdp.contactagent.ContactAgentViewContract
import com.drarerio.android.view.helper.pdp.contactagent.ContactSectionHeader
import com.drarerio.android.view.helper.pdp.contactagent.LeadFormCompletionCallback
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import leadform.ContactAgentUiChangeListener

/**
 * Puts a contact form's sections together: its header, its fields (the layout's components, in a
 * [ContactAgentFormHelper]), the send section with its state ([addStatus]), the fields under the
 * send button ([addSecondarySection]) and the line of messages ([addErrors]). A hidden form shows
 * no fields.
 */
object ContactAgentSectionBuilder {

    /**
     * The header is added only for a contact layout with a non-null title.
     */
    @JvmStatic
    fun addHeader(sections: MutableList<ViewModule>, uiModel: ContactAgentUiModel) {
        (uiModel.layoutModel as? LeadFormContactLayoutModel)?.title?.let { sections.add(ContactSectionHeader(it)) }
    }

    /**
     * Same as addPrimarySection with no dismiss callback.
     */
    @JvmStatic
    fun addContactSection(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, changeListener: ContactAgentUiChangeListener,
                          uiModel: ContactAgentUiModel, communityFormModel: CommunityFormModel?, tracker: ContactAgentAnalyticTracker) =
        addPrimarySection(sections, section, changeListener, uiModel, communityFormModel, tracker, null)

    @JvmStatic
    fun addPrimarySection(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, changeListener: ContactAgentUiChangeListener,
                          uiModel: ContactAgentUiModel, communityFormModel: CommunityFormModel?, tracker: ContactAgentAnalyticTracker,
                          dismissCallback: LeadFormCompletionCallback?) =
        addForm(sections, section, changeListener, uiModel, communityFormModel, tracker, dismissCallback, false)

    /**
     * Adds the given section itself as the send and state module; the model is not consulted.
     */
    @JvmStatic
    fun addStatus(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, uiModel: ContactAgentUiModel) {
        sections.add(section)
    }

    /**
     * Same as addAltSection with no dismiss callback.
     */
    @JvmStatic
    fun addSecondarySection(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, changeListener: ContactAgentUiChangeListener,
                            uiModel: ContactAgentUiModel, communityFormModel: CommunityFormModel?, tracker: ContactAgentAnalyticTracker) =
        addAltSection(sections, section, changeListener, uiModel, communityFormModel, tracker, null)

    @JvmStatic
    fun addAltSection(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, changeListener: ContactAgentUiChangeListener,
                      uiModel: ContactAgentUiModel, communityFormModel: CommunityFormModel?, tracker: ContactAgentAnalyticTracker,
                      dismissCallback: LeadFormCompletionCallback?) =
        addForm(sections, section, changeListener, uiModel, communityFormModel, tracker, dismissCallback, true)

    /** The layout's form (its secondary components when [secondary]), unless hidden or empty. */
    private fun addForm(sections: MutableList<ViewModule>, section: AbstractRequestInfoFragment, changeListener: ContactAgentUiChangeListener,
                        uiModel: ContactAgentUiModel, communityFormModel: CommunityFormModel?, tracker: ContactAgentAnalyticTracker,
                        dismissCallback: LeadFormCompletionCallback?, secondary: Boolean) {
        // Any layout that is not a contact layout, null included while the server has not
        // answered, adds nothing.
        val layout = uiModel.layoutModel as? LeadFormContactLayoutModel ?: return
        // E.g. secondary true with an empty secondaryComponents list adds no helper, even when
        // components is not empty.
        val components = if (secondary) layout.secondaryComponents else layout.components
        // A hidden model adds no fields, while the header and state sections still come from their
        // own calls.
        if (!uiModel.isHidden && components.isNotEmpty()) {
            // The section must also implement ContactAgentViewContract, or this cast throws
            // ClassCastException.
            sections.add(ContactAgentFormHelper(components, false, secondary, section as ContactAgentViewContract, changeListener,
                communityFormModel, tracker, dismissCallback))
        }
    }

    @JvmStatic
    fun addErrors(sections: MutableList<ViewModule>, changeListener: ContactAgentUiChangeListener, uiModel: ContactAgentUiModel) {
        // A header with no title serves as an empty message line.
        val messages = ContactSectionHeader(null)
        // Stored on the listener before being added, so the listener can write messages to it; a
        // second call replaces the listener's line but leaves the earlier one in the list.
        changeListener.messageSection = messages
        sections.add(messages)
    }
}
