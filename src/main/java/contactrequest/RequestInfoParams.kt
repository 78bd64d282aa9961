/*
 * Bundles the button labels with the home's id and type. textFor picks the sent label only for
 * STATE_REQUEST_SENT, and the request label for every other state.
 */
package contactrequest

import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import requestinfo.RequestInfoMessage

/**
 * What a home's contact request state is kept for: the home and the words of its button.
 */
class RequestInfoParams(val strings: ContactAgentStrings, val propertyId: String, val propertyType: String?) {
    companion object {
        /**
         * A static factory for Java callers, equivalent to the constructor.
         */
        @JvmStatic
        fun create(strings: ContactAgentStrings, propertyId: String, propertyType: String?) =
            RequestInfoParams(strings, propertyId, propertyType)
    }

    /** The words of the contact button in a request state. */
    fun textFor(state: Int): RequestInfoMessage =
        RequestInfoMessage(if (state == RequestInfoFlags.STATE_REQUEST_SENT) strings.requestSent else strings.requestInfo)
}
