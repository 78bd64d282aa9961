/*
 * Shows at most one location toast per instance: each show cancels the previous toast before
 * making the next, and cancel drops it. Only the application context is kept. With a null context,
 * every show returns without showing anything.
 */
package com.drarerio.android.popups

import android.content.Context
import android.widget.Toast

/**
 * A toast about the device location (location off, no connection) that the screen can cancel
 * before showing the next one. A null context shows nothing.
 */
class LocationToast(context: Context?) {
    private val context: Context? = context?.applicationContext
    private var toast: Toast? = null

    /**
     * JvmOverloads also gives Java callers show(message), which uses the short duration.
     */
    @JvmOverloads
    fun show(message: String, duration: Int = Toast.LENGTH_SHORT) {
        val context = context ?: return
        cancel()
        toast = Toast.makeText(context, message, duration).also { it.show() }
    }

    fun showMessage(message: String, duration: Int) = show(message, duration)

    /** A short toast of a string resource. */
    fun show(messageRes: Int) {
        val context = context ?: return
        show(context.getString(messageRes), Toast.LENGTH_SHORT)
    }

    fun showText(message: String) = show(message)

    fun showResource(messageRes: Int) = show(messageRes)

    fun cancel() {
        toast?.cancel()
        toast = null
    }
}
