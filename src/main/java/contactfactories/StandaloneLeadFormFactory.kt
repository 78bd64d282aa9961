/*
 * Adds dialog dismissal and progress visibility control to SectionDispatcher.
 */
package contactfactories

import wc.SectionDispatcher

/** The sections of a lead form dialog: they can show its progress and close it. */
interface StandaloneLeadFormFactory : SectionDispatcher {
    fun dismissDialog()

    fun showProgress(visibility: Int)
}
