/*
 * Separates showing and hiding the alert bar's message, given as text or a string resource, from
 * the views that draw it.
 */
package com.drarerio.android.srp

import androidx.annotation.StringRes

/**
 * The message bar above the results.
 */
interface AlertView {

    fun showAlert(message: String, isDismissible: Boolean)

    fun showAlertResource(@StringRes messageResId: Int)

    fun dismiss()
}
