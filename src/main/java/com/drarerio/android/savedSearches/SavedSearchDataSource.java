/*
 * Saved searches are identified by URL and by id. A removal takes both the search URL and the
 * saved result id, and an update takes the saved search id and the search id. Results reach only
 * the callbacks set with setModelCallbacks.
 */
package com.drarerio.android.savedSearches;

import com.drarerio.android.network.api.models.search.SearchFilters;
import com.drarerio.android.network.api.params.SavedSearchNotificationFrequency;

/**
 * The saved searches of the signed-in user: loads, saves, updates and removes them, and reports
 * the outcomes to its callbacks.
 */
public interface SavedSearchDataSource {

    void setModelCallbacks(SavedSearchCallbacks callbacks);

    void loadSavedSearches(boolean forceReload);

    void removeSavedSearch(String searchUrl, String savedSearchResultId);

    void saveSearch(String searchUrl, SearchFilters searchFilters);

    void updateSavedSearch(String savedSearchId, String searchId, String searchTitle,
            SavedSearchNotificationFrequency frequency);
}
