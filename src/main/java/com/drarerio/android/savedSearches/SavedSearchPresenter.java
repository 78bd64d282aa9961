/*
 * Connects a SavedSearchView to a SavedSearchDataSource. A user action turns on the view's loading
 * indicator and goes to the data source, and the data source's callbacks turn the indicator off
 * and forward results to the view. attach must run before any other method. detach swaps in a
 * no-op view and unregisters the callbacks.
 */
package com.drarerio.android.savedSearches;

import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchFilters;

public class SavedSearchPresenter {

  private SavedSearchView mViewContract;
  private SavedSearchDataSource mModelContract;

  /**
   * Clears the loading indicator before the data source can call back.
   */
  public void attach(final SavedSearchView viewContract, final SavedSearchDataSource modelContract) {
    this.mViewContract = viewContract;
    mViewContract.setLoading(false);
    this.mModelContract = modelContract;
    this.mModelContract.setModelCallbacks(mModelCallbacks);
  }

  public void removeSavedSearch(String saveSearchUrl, String searchUrl) {
    mViewContract.setLoading(true);
    mModelContract.removeSavedSearch(saveSearchUrl, searchUrl);
  }

  public void loadSavedSearches() {
    mModelContract.loadSavedSearches(true);
  }

  public void saveSearch(String saveSearchUrl, final SearchFilters searchFilters) {
    mViewContract.setLoading(true);
    mModelContract.saveSearch(saveSearchUrl, searchFilters);
  }

  /**
   * Every callback except onSearchesLoaded clears the loading indicator; loadSavedSearches never
   * sets it.
   */
  private SavedSearchCallbacks mModelCallbacks = new SavedSearchCallbacks() {

    @Override
    public void onLoginRequired() {
      mViewContract.setLoading(false);
      mViewContract.onLoginRequired();
    }

    @Override
    public void onSavedSearchLoaded(SavedSearchModel savedSearchModel) {
      mViewContract.setLoading(false);
      mViewContract.onSavedSearchLoaded(savedSearchModel);
    }

    @Override
    public void onSavedSearchesError() {
      mViewContract.setLoading(false);
      mViewContract.onSavedSearchesError();
    }

    @Override
    public void onSavedSearchRemoved(final String searchUrl) {
      mViewContract.setLoading(false);
      mViewContract.showError(searchUrl);
    }

    @Override
    public void onSearchesLoaded(final NewUserSearchResultModel resultModel) {
      mViewContract.onSearchesLoaded(resultModel);
    }
  };

  /**
   * Any late callbacks land on a no-op view, and the data source stops calling back. attach must
   * have run first, since the data source is used here.
   */
  public void detach() {
    mViewContract = new SavedSearchView.NoOpSavedSearchView();
    mModelContract.setModelCallbacks(null);
  }
}
