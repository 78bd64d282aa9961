package com.drarerio.android.srp.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.drarerio.android.R

/**
 * Holds the result fragments (list, map) and the alert bar, which stays on top of whatever
 * fragment is added later.
 */
class AlertAndFragmentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * A FrameLayout draws later children on top, so each child added other than the alert brings
     * the alert back to the front. Adding the alert itself, or having no alert, changes nothing.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child.id != R.id.srp_alert) {
            findViewById<View>(R.id.srp_alert)?.bringToFront()
        }
    }
}
