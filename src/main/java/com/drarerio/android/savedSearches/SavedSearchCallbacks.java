/*
 * The listener a SavedSearchDataSource reports to. Which method fires depends on the request: a
 * load, a save, a removal, or a missing login.
 */
package com.drarerio.android.savedSearches;

import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;

/**
 * The outcomes that a {@link SavedSearchDataSource} reports.
 */
public interface SavedSearchCallbacks {

    void onLoginRequired();

    void onSavedSearchLoaded(SavedSearchModel savedSearchModel);

    void onSavedSearchesError();

    void onSavedSearchRemoved(String searchUrl);

    /** The saved searches, or null when there is no signed-in user to load them for. */
    void onSearchesLoaded(NewUserSearchResultModel resultModel);
}
