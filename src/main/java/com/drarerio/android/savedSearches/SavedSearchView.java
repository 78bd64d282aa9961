/*
 * Receives saved-search results, loading state and errors. NoOpSavedSearchView ignores every call,
 * so results can still be forwarded to it safely after a detach.
 */
package com.drarerio.android.savedSearches;

import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;

public interface SavedSearchView {

  void onSavedSearchLoaded(SavedSearchModel savedSearchModel);

  /**
   * Set to true while a save or remove is pending and to false when a response arrives.
   */
  void setLoading(boolean loading);

  void onSavedSearchesError();

  void onLoginRequired();

  void showError(String searchUrl);


  /** The saved searches, or null when there is no signed-in user to load them for. */
  void onSearchesLoaded(NewUserSearchResultModel resultModel);


  /**
   * Each method is empty, so responses that arrive late change nothing.
   */
  class NoOpSavedSearchView implements SavedSearchView {

    @Override
    public void onSavedSearchLoaded(SavedSearchModel savedSearchModel) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onSavedSearchesError() {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onSearchesLoaded(NewUserSearchResultModel resultModel) {

    }
  }
}
