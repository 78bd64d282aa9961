/*
 * Each submit reads the hidden id set from the hidden_homes preferences, copies it, adds or
 * removes one id, writes the set back and posts a HideHomesResponse. An offline device gets false,
 * with no write and no answer. The same LiveData is exposed twice: as responseLiveData, which
 * callers may also set, and as the read-only responses.
 */
package com.drarerio.android.hidehomes

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Hides homes from the user's searches and shows them again. The hidden homes are kept in the
 * app's preferences; each request is answered through [responseLiveData].
 */
class HideHomesMutationViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val answers = MutableLiveData<HideHomesResponse>()

    val responseLiveData: MutableLiveData<HideHomesResponse>
        get() = answers

    val responses: LiveData<HideHomesResponse>
        get() = answers

    /** Hides [typedHomeId]; false (and no answer) when the device is offline. */
    fun submitHide(typedHomeId: String, isConnected: Boolean): Boolean {
        if (!isConnected) return false
        val hidden = hiddenHomeIds()
        // add is false for an id already in the set; the set is still written and the answer
        // carries HOME_ALREADY_HIDDEN. Hiding one id twice answers success, then that code.
        val error = if (hidden.add(typedHomeId)) null else HideHomesErrorCode.HOME_ALREADY_HIDDEN
        store(hidden)
        answers.value = HideHomesResponse(typedHomeId, error)
        return true
    }

    /** Shows [typedHomeId] again; false (and no answer) when the device is offline. */
    fun submitUnhide(typedHomeId: String, isConnected: Boolean): Boolean {
        if (!isConnected) return false
        val hidden = hiddenHomeIds()
        val error = if (hidden.remove(typedHomeId)) null else HideHomesErrorCode.HOME_NOT_HIDDEN
        store(hidden)
        answers.value = HideHomesResponse(typedHomeId, error)
        return true
    }

    /**
     * The set from getStringSet must not be changed in place, hence the copy.
     */
    private fun hiddenHomeIds(): MutableSet<String> =
        HashSet(preferences.getStringSet(KEY_HIDDEN, emptySet()) ?: emptySet())

    private fun store(hidden: Set<String>) {
        preferences.edit().putStringSet(KEY_HIDDEN, hidden).apply()
    }

    private companion object {
        const val PREFERENCES = "hidden_homes"
        const val KEY_HIDDEN = "hidden_typed_home_ids"
    }
}
