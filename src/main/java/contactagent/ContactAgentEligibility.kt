/*
 * Decides contact eligibility from untyped models. Any non-null contact info allows contacting. A
 * lead layout allows sending unless it is the disabled layout type, and eligibilityFor and from
 * are aliases of isEligible.
 */
package contactagent

import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormDisabledLayoutModel

/**
 * An agent can be contacted about a home that lists their contact details (its lead form's
 * layout). A lead can be sent by a home's form unless the form is disabled.
 */
object ContactAgentEligibility {
    @JvmStatic
    fun canContactAgent(contactAgentInfo: Any?): Boolean = contactAgentInfo != null

    /**
     * A null layout, meaning no form, is ineligible.
     */
    @JvmStatic
    fun isEligible(layoutModel: Any?): Boolean = layoutModel != null && layoutModel !is LeadFormDisabledLayoutModel

    @JvmStatic
    fun eligibilityFor(layoutModel: Any?): Boolean = isEligible(layoutModel)

    @JvmStatic
    fun from(layoutModel: Any?): Boolean = isEligible(layoutModel)

    /** The header line of a contact form: the home the lead is about. */
    @JvmStatic
    fun headerText(layoutModel: Any?): String? = (layoutModel as? LeadFormContactLayoutModel)?.headerText
}
