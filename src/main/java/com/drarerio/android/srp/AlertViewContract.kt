/*
 * Drives one TextView found in bindViews; every method acts through the nullable reference, so
 * after reset they do nothing and the old view can be released.
 */
package com.drarerio.android.srp

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.drarerio.android.R

/**
 * The alert bar over the results: a message that a dismissible alert lets the user tap away.
 * Does nothing until bindViews.
 */
class AlertViewContract(private val fragment: Fragment) : AlertView {

    private var alertView: TextView? = null

    fun bindViews(rootView: View) {
        alertView = rootView.findViewById(R.id.srp_alert)
    }

    override fun showAlert(message: String, isDismissible: Boolean) {
        alertView?.apply {
            text = message
            visibility = View.VISIBLE
            // The listener is set on every call, so a non-dismissible alert shown after a
            // dismissible one can no longer be tapped away.
            if (isDismissible) setOnClickListener { dismiss() } else setOnClickListener(null)
        }
    }

    override fun showAlertResource(@StringRes messageResId: Int) {
        // getString needs the fragment's context; when it is not attached the message is dropped.
        if (fragment.context == null) return
        // Resource messages are always dismissible.
        showAlert(fragment.getString(messageResId), true)
    }

    override fun dismiss() {
        alertView?.visibility = View.GONE
    }

    /** Hides the alert and lets go of its view. */
    fun reset() {
        dismiss()
        alertView = null
    }
}
