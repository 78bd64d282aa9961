package contactagent

/**
 * An agent can be contacted about a home that lists their contact details.
 */
object ContactAgentEligibility {
    @JvmStatic
    fun canContactAgent(contactAgentInfo: Any?): Boolean = contactAgentInfo != null
}
