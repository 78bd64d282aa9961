/*
 * Keeps only the application context when there is one, so an activity passed in is not held.
 */
package com.drarerio.android.savedSearches

import android.content.Context

/**
 * The search that the main screen resumes at its start (SearchPersistentStore's last search):
 * clear forgets it, so the next start searches as for a new user.
 */
class ResultDispatcher private constructor(private val context: Context) {

    fun clear() {
        // Removes every key of the private search_store preferences. apply writes the change to
        // disk in the background.
        context.getSharedPreferences("search_store", Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = ResultDispatcher(context.applicationContext ?: context)
    }
}
