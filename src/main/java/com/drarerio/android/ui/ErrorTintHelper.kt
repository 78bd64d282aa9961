/*
 * The original tint is read once, when the helper is built, so clearTint restores that tint and
 * overwrites any tint set since then.
 */
package com.drarerio.android.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints a field's background in the error colour, and takes the tint off again. */
class ErrorTintHelper(private val view: View) {
    private val originalTint: ColorStateList? = ViewCompat.getBackgroundTintList(view)

    /**
     * ColorStateList.valueOf gives the same colour in every state.
     */
    fun applyTint(color: Int) = ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))

    fun clearTint() = ViewCompat.setBackgroundTintList(view, originalTint)
}
