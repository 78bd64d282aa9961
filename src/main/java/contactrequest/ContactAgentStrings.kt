/*
 * Picks the contact button's two labels and the form title from an untyped layout. A
 * LeadFormContactLayoutModel supplies its call-to-action label and title. Any other value, null
 * included, falls back to the request_info string, while the sent label always comes from
 * request_info_sent.
 */
package contactrequest

import android.content.Context
import com.drarerio.android.R
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel

/**
 * The words of a home's contact button: the request before it is sent and once it is.
 */
class ContactAgentStrings(val requestInfo: String, val requestSent: String) {
    companion object {
        @JvmStatic
        fun buildMessage(leadFormLayout: Any?, context: Context): ContactAgentStrings =
            ContactAgentStrings((leadFormLayout as? LeadFormContactLayoutModel)?.callToAction?.label
                ?: context.getString(R.string.request_info), context.getString(R.string.request_info_sent))

        /**
         * Uses the ui model's layout, so it gives the same result as buildMessage for that layout.
         */
        @JvmStatic
        fun requestInfoTexts(uiModel: ContactAgentUiModel, context: Context): ContactAgentStrings =
            buildMessage(uiModel.layoutModel, context)

        /** A lead form's title: its layout's, or the request's words. */
        @JvmStatic
        fun formTitle(leadFormLayout: Any?, context: Context): String =
            (leadFormLayout as? LeadFormContactLayoutModel)?.title ?: context.getString(R.string.request_info)

        @JvmStatic
        fun title(uiModel: ContactAgentUiModel, context: Context): String = formTitle(uiModel.layoutModel, context)
    }
}
