package contactrequest

import android.content.Context
import com.drarerio.android.R

/**
 * The words of a home's contact button: the request before it is sent and once it is.
 */
class ContactAgentStrings(val requestInfo: String, val requestSent: String) {
    companion object {
        @JvmStatic
        fun buildMessage(leadFormLayout: Any?, context: Context): ContactAgentStrings =
            ContactAgentStrings(context.getString(R.string.request_info), context.getString(R.string.request_info_sent))
    }
}
