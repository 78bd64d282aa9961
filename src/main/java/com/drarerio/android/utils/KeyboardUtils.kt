/*
 * Walks from any context to its activity and hides the soft keyboard of that activity's window.
 * The View extension does the same from a view's context.
 */
package com.drarerio.android.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers.
 */
object KeyboardUtils {

    /**
     * Hides the soft keyboard of the window that the context's activity shows; does nothing when
     * the context belongs to no activity or no view has the focus.
     */
    @JvmStatic
    fun hideKeyboard(context: Context?) {
        val activity = context?.findActivity() ?: return
        // With no focused view it falls back to the window's decor view, whose token also names
        // the window. With no window either, the call ends.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        // A missing service ends the call quietly.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Unwraps ContextWrapper layers one at a time until it reaches an Activity or a context that
     * wraps nothing further. It is tail-recursive, so long chains use no extra stack.
     */
    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/** Hides the soft keyboard of the window that shows this view. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(context)
