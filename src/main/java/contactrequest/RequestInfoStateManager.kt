/*
 * Built only through Builder, whose build throws IllegalArgumentException when setParams was not
 * called. getStateMessage chooses labels the same way as RequestInfoParams.textFor.
 */
package contactrequest

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import requestinfo.RequestInfoMessage

/**
 * The state of a home's contact request and the message its contact button shows in each state.
 * A request can be sent until the contact form reports it sent (by its broadcast).
 */
class RequestInfoStateManager private constructor(private val params: RequestInfoParams) {

    class Builder {
        private var params: RequestInfoParams? = null

        fun setParams(params: RequestInfoParams) = apply { this.params = params }

        fun build() = RequestInfoStateManager(requireNotNull(params))
    }

    /**
     * Returns STATE_REQUEST_INFO for any ui model; the model is not read.
     */
    fun getRequestInfoState(uiModel: ContactAgentUiModel): Int = RequestInfoFlags.STATE_REQUEST_INFO

    /**
     * Any state other than STATE_REQUEST_SENT, unknown values included, shows the request label.
     */
    fun getStateMessage(state: Int): RequestInfoMessage =
        RequestInfoMessage(if (state == RequestInfoFlags.STATE_REQUEST_SENT) params.strings.requestSent else params.strings.requestInfo)
}
