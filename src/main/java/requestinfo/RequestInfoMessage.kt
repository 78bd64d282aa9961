package requestinfo

/**
 * The message that a request for more information (such as a tour) sends to the agent.
 */
class RequestInfoMessage(val text: String)
