/*
 * The list side calls showError and the search screen observes errorCode; only the read-only type
 * is exposed, so nothing outside can set a value directly.
 */
package com.drarerio.android.hidehomes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Carries a failed hide from the list to the search screen, which tells the user.
 */
class HideHomeErrorViewModel : ViewModel() {

    private val errors = MutableLiveData<HideHomesErrorCode>()

    val errorCode: LiveData<HideHomesErrorCode>
        get() = errors

    /** A failure without a code counts as [HideHomesErrorCode.UNKNOWN]. */
    fun showError(errorCode: HideHomesErrorCode?) {
        errors.value = errorCode ?: HideHomesErrorCode.UNKNOWN
    }
}
