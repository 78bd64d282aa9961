/*
 * Shows a string resource as a long toast, with the activity as the context.
 */
package com.drarerio.android.messaging

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows the user a short message over the activity.
 */
class UserMessenger(private val activity: Activity) {
    fun showMessage(@StringRes message: Int) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
