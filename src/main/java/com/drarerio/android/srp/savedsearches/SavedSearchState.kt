package com.drarerio.android.srp.savedsearches

/**
 * The saved state of a search, by its [url], as the saved-search requests report it.
 */
sealed class SavedSearchState(val url: String?)

/** The search was saved. */
class SavedSearchSaved(url: String?) : SavedSearchState(url)

/** The saved search was deleted. */
class SavedSearchDeleted(url: String?) : SavedSearchState(url)

/** The saved state of a search that was just shown, as the server knows it. */
class SavedSearchCreated(url: String?, val isSearchSaved: Boolean) : SavedSearchState(url)

/** Saving or deleting the search failed. */
class SavedSearchFailed(url: String?) : SavedSearchState(url)

/** The server wants the user to sign in again. */
class SavedSearchRequiresLogin(url: String?) : SavedSearchState(url)
