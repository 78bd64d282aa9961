/*
 * Sets the button's label to the request_info string and stores the lead source as its view tag,
 * replacing any earlier tag.
 */
package common

import com.drarerio.android.R
import com.drarerio.android.module.contactAgent.ContactAgentSource
import com.drarerio.android.ui.RequestInfoButton

/** Gives a screen's request button its words and the place its leads come from (its tag). */
object RequestInfoBinder {
    @JvmStatic
    fun bind(button: RequestInfoButton, source: ContactAgentSource) {
        button.setText(R.string.request_info)
        button.tag = source
    }
}
