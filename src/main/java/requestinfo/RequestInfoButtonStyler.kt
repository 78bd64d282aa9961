/*
 * Maps eligibility to VISIBLE or GONE, so an ineligible button takes no layout space instead of
 * leaving a gap.
 */
package requestinfo

import android.view.View
import com.drarerio.android.ui.RequestInfoButton

/** A floating request button shows only for a home that a lead can be sent about. */
object RequestInfoButtonStyler {
    @JvmStatic
    fun style(button: RequestInfoButton, eligible: Boolean) {
        button.visibility = if (eligible) View.VISIBLE else View.GONE
    }
}
