/*
 * Writes messages from the contact form into the header's text view, and does nothing until
 * messageSection is set.
 */
package leadform

import android.view.View
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.view.helper.pdp.contactagent.ContactAgentMessageCallback
import com.drarerio.android.view.helper.pdp.contactagent.ContactSectionHeader

/**
 * Shows the form's line under its fields ([messageSection]) when a field's choice brings a message
 * to show (the kind of tour chosen).
 */
class ContactAgentUiChangeListener(uiModel: ContactAgentUiModel) : ContactAgentMessageCallback {
    var messageSection: ContactSectionHeader? = null

    override fun showError(subtitle: String) {
        messageSection?.textView?.apply {
            text = subtitle
            // An empty subtitle hides the line, so sending "" clears a message that is showing.
            visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
