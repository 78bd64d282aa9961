package contactrequest

/**
 * What a home's contact request state is kept for: the home and the words of its button.
 */
class RequestInfoParams(val strings: ContactAgentStrings, val propertyId: String, val propertyType: String?) {
    companion object {
        @JvmStatic
        fun create(strings: ContactAgentStrings, propertyId: String, propertyType: String?) =
            RequestInfoParams(strings, propertyId, propertyType)
    }
}
