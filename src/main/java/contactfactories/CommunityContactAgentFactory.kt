/*
 * Thin Kotlin adapters over SectionDispatcher: post wraps a lambda in a Runnable for runWhenBound,
 * and dispatchVisibility forwards to setContactInfoEnabled.
 */
package contactfactories

import wc.SectionDispatcher

/**
 * The sections of a rental's contact form: [post] runs an action once the sections are bound,
 * [dispatchVisibility] shows or hides the contact's details in them.
 */
interface CommunityContactAgentFactory : SectionDispatcher {
    fun post(action: () -> Unit) = runWhenBound(Runnable(action))

    fun dispatchVisibility(visible: Boolean) = setContactInfoEnabled(visible)
}
