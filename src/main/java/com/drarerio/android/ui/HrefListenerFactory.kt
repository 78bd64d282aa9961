/*
 * Returns a listener that parses each tapped link's text into a URI and asks the system, through
 * the given activity, to view it.
 */
package com.drarerio.android.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Makes the [ClickableTextView.HrefListener] that opens a tapped link in the browser.
 */
object HrefListenerFactory {

    fun create(activity: FragmentActivity): ClickableTextView.HrefListener = ClickableTextView.HrefListener { url ->
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser on the device: the link does nothing.
        }
    }
}
