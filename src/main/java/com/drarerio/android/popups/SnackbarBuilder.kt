/*
 * Shows long snackbars on the given view, or on an activity's content view found by
 * android.R.id.content. Both methods return without showing anything when the view is null.
 */
package com.drarerio.android.popups

import android.app.Activity
import android.view.View
import com.drarerio.android.R
import com.google.android.material.snackbar.Snackbar

/**
 * Shows short messages in a snackbar at the bottom of a view, or of an activity's content. With
 * no view (a screen whose view is gone) nothing is shown.
 */
class SnackbarBuilder(private val view: View?) {

    constructor(activity: Activity) : this(activity.findViewById<View>(android.R.id.content))

    fun showMessage(message: CharSequence) {
        val anchor = view ?: return
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show()
    }

    fun showNoConnectionError() {
        val anchor = view ?: return
        // The text is resolved from the anchor's context, so no separate Context is needed.
        showMessage(anchor.context.getString(R.string.error_no_connection))
    }
}
