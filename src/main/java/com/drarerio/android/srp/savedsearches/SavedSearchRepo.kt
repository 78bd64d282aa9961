/*
 * Keeps the saved state of searches in a ViewModel. Server calls go through SavedSearchesService,
 * and each outcome is posted to one LiveData as a SavedSearchState. The savedSearches map is the
 * local record that isSaved reads: remember adds or drops a URL after each successful answer, and
 * failures leave it unchanged. When removeSavedSearch is not given an identifier, it takes the one
 * stored in the map.
 */
package com.drarerio.android.srp.savedsearches

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarerio.android.network.Callback
import com.drarerio.android.network.DeleteSavedSearchMutation
import com.drarerio.android.network.SaveSearchMutation
import com.drarerio.android.network.SavedSearchStatusQuery
import com.drarerio.android.network.api.graphql.services.SavedSearchesService
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.permissions.NotificationPermissionPreferences
import com.drarerio.android.srp.SearchAnalytics

/**
 * Saves, unsaves and looks up the saved state of searches by their URL, and reports each outcome
 * in [savedSearchState]. Remembers which URLs are saved, with their identifiers.
 */
class SavedSearchRepo(
    private val service: SavedSearchesService,
    private val notificationPreferences: NotificationPermissionPreferences
) : ViewModel() {

    /**
     * Every outcome of every call goes to this one stream, so observers see only the latest.
     */
    private val state = MutableLiveData<SavedSearchState>()

    /** URL of each search known to be saved, with its identifier when known. */
    private val savedSearches = HashMap<String, String?>()

    val savedSearchState: LiveData<SavedSearchState>
        get() = state

    /**
     * A URL counts as saved even when its identifier is still unknown.
     */
    fun isSaved(url: String): Boolean = savedSearches.containsKey(url)

    /** Takes the saved state that came with a search result. */
    fun startSaveSearch(created: SavedSearchCreated) {
        // With a null identifier, any identifier already stored for the URL is kept.
        remember(created.url, created.isSearchSaved, null)
        state.value = created
    }

    /** Forgets all saved states, e.g. when the user signed out. */
    fun clearSavedSearchState() {
        // Only the map is cleared; the last posted state stays in the LiveData.
        savedSearches.clear()
    }

    /**
     * Asks the server whether [url] is saved. With [doSearchSeedRemove] the state kept so far for
     * it is dropped first, so only the server's answer counts.
     */
    fun fetchStatus(url: String?, doSearchSeedRemove: Boolean) {
        // With a null URL the server is not asked and no state is posted.
        if (url == null) return
        if (doSearchSeedRemove) {
            savedSearches.remove(url)
        }
        service.savedSearchStatus(url).enqueue(object : Callback<SavedSearchStatusQuery.Data> {
            override fun onResponse(response: SavedSearchStatusQuery.Data) {
                val status = response.savedSearchStatus
                // A missing status counts as not saved, which removes the URL from the map.
                val isSaved = status?.isSaved == true
                remember(url, isSaved, status?.searchIdentifier)
                state.value = SavedSearchCreated(url, isSaved)
            }

            override fun onError(throwable: Throwable) {
                // The map keeps whatever it held, minus the entry dropped before the request.
                state.value = SavedSearchFailed(url)
            }

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                state.value = SavedSearchRequiresLogin(url)
            }
        })
    }

    fun saveSearch(name: String?, url: String?, filters: SearchFilters?) {
        // Fails at once without calling the server or reporting analytics.
        if (url == null) {
            state.value = SavedSearchFailed(null)
            return
        }
        service.saveSearch(name, url, filters).enqueue(object : Callback<SaveSearchMutation.Data> {
            override fun onResponse(response: SaveSearchMutation.Data) {
                val result = response.saveSearch
                // A missing result counts as a failure, the same as success being false.
                if (result != null && result.success) {
                    SearchAnalytics.trackSaveSearchSuccess()
                    remember(url, true, result.searchIdentifier)
                    // A saved search sends alerts, so the notification prompt may be due again.
                    notificationPreferences.setHasShownCriteriaMetPrompt(false)
                    state.value = SavedSearchSaved(url)
                } else {
                    SearchAnalytics.trackSaveSearchFailure()
                    state.value = SavedSearchFailed(url)
                }
            }

            override fun onError(throwable: Throwable) {
                SearchAnalytics.trackSaveSearchFailure()
                state.value = SavedSearchFailed(url)
            }

            // Login errors are not reported as save failures.
            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                state.value = SavedSearchRequiresLogin(url)
            }
        })
    }

    fun removeSavedSearch(url: String, searchIdentifier: String?) {
        // An explicit identifier wins; otherwise the stored one is used, and even null is sent to
        // the server.
        val identifier = searchIdentifier ?: savedSearches[url]
        service.deleteSavedSearch(url, identifier).enqueue(object : Callback<DeleteSavedSearchMutation.Data> {
            override fun onResponse(response: DeleteSavedSearchMutation.Data) {
                if (response.deleteSavedSearch?.success == true) {
                    // The URL is forgotten only after the server confirms the deletion.
                    remember(url, false, null)
                    state.value = SavedSearchDeleted(url)
                } else {
                    // On failure the URL stays marked as saved.
                    state.value = SavedSearchFailed(url)
                }
            }

            override fun onError(throwable: Throwable) {
                state.value = SavedSearchFailed(url)
            }

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                state.value = SavedSearchRequiresLogin(url)
            }
        })
    }

    /**
     * Null URLs are ignored. For example, if "a" is stored with "id1", then remember("a", true,
     * null) keeps "id1", and remember("a", false, x) removes "a".
     */
    private fun remember(url: String?, isSaved: Boolean, searchIdentifier: String?) {
        if (url == null) return
        if (isSaved) {
            savedSearches[url] = searchIdentifier ?: savedSearches[url]
        } else {
            savedSearches.remove(url)
        }
    }
}
