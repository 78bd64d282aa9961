/*
 * Extends SectionDispatcher with one call, updateModel, which passes a new ContactAgentUiModel to
 * the implementer.
 */
package contactfactories

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import wc.SectionDispatcher

/** The sections of a home's contact module: they can ask it to show a new model. */
interface DetailContactAgentFactory : SectionDispatcher {
    fun updateModel(uiModel: ContactAgentUiModel)
}
