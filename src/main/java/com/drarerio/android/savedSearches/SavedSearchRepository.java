/*
 * Wraps the saved-searches service and a LoaderManager loader and keeps a map of saved searches
 * keyed by search URL. Save, update and remove each enqueue a mutation. Their responses update the
 * map and report through the single registered SavedSearchCallbacks, which may be null. The full
 * list comes from loader 1007, which save and remove re-run with forceLoad so the list follows the
 * change. Without a LoaderManager or a signed-in user, loading reports a null result instead.
 */
package com.drarerio.android.savedSearches;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.RemoveSavedSearchMutation;
import com.drarerio.android.network.SaveSearchBySearchDetailsMutation;
import com.drarerio.android.network.UpdateSaveSearchMutation;
import com.drarerio.android.network.api.graphql.services.SavedSearchesService;
import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchFilters;
import com.drarerio.android.network.api.params.SavedSearchNotificationFrequency;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;
import com.drarerio.android.permissions.NotificationPermissionPreferences;
import com.drarerio.android.srp.savedsearches.SavedSearchModelMapper;
import com.drarerio.android.srp.savedsearches.SavedSearchRequestBuilder;
import com.drarerio.android.srp.savedsearches.SavedSearchResponseParser;
import com.drarerio.android.srp.savedsearches.SavedSearchResultExtractor;
import com.drarerio.core.user.UserManager;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class SavedSearchRepository implements SavedSearchDataSource {

  /**
   * This is null when the no-argument constructor is used; then loading reports null and reloads
   * do nothing.
   */
  private LoaderManager mLoaderManager;
  /**
   * Set or cleared through setModelCallbacks, so every use checks for null first.
   */
  private SavedSearchCallbacks mModelCallbacks;
  /**
   * Replaced as a whole on a full load and updated entry by entry by save, update and remove.
   */
  private final ConcurrentHashMap<String, SavedSearchModel> mModels = new ConcurrentHashMap<>();
  /**
   * Guards the map so the clear-and-refill after a full load is never interleaved with a single
   * put or remove.
   */
  private final Object mLock = new Object();

  public SavedSearchRepository(LoaderManager loaderManager) {
    mLoaderManager = loaderManager;
  }

  public SavedSearchRepository() {
  }

  /**
   * Maps the response fragment to a result model. Success needs status code 20000 and at least one
   * search model; for example, models [A, B] with 20000 notify and cache only A. isSaved is true
   * from saveSearch, which also refreshes the full list, and false from updateSavedSearch.
   */
  private void handleFetchResult(final SavedSearchWithSearchDetailsResponseFragment responseFragment, final Boolean isSaved) {
    NewUserSearchResultModel savedSearchResultModel =
            SavedSearchModelMapper.map(new SavedSearchRequestBuilder().build(responseFragment));
    if (savedSearchResultModel.getMetaModel().getStatusCode() == 20000 &&
            savedSearchResultModel.getSearchModels() != null &&
            !savedSearchResultModel.getSearchModels().isEmpty()) {
      final SavedSearchModel savedSearchModel = savedSearchResultModel.getSearchModels().get(0);

      // Callbacks hear about the model before it enters the map.
      if (mModelCallbacks != null) {
        mModelCallbacks.onSavedSearchLoaded(savedSearchModel);
      }
      synchronized (mLock) {
        mModels.put(savedSearchModel.getSearchUrl(), savedSearchModel);
      }
      if (isSaved) {
        reloadLoader();
      }
    } else if (mModelCallbacks != null) {
      // Reached for a status other than 20000 or for a null or empty list of models.
      mModelCallbacks.onSavedSearchesError();
    }
  }


  /**
   * Only re-runs an existing loader 1007; if none has been created yet, nothing is loaded.
   */
  private void reloadLoader() {
    if (mLoaderManager != null) {
      final Loader loader = mLoaderManager.getLoader(1007);
      if (loader != null) {
        loader.forceLoad();
      }
    }
  }

  /**
   * Built from the application context on each call.
   */
  private NotificationPermissionPreferences createPermissionManager() {
    return NotificationPermissionPreferences.obtain(DrarerioApplication.S().getApplicationContext());
  }

  /**
   * On status 20000, lowers the stored saved-search count by one, drops the entry keyed by
   * searchUrl, tells the callbacks and reloads the list. Auth failures become onLoginRequired, and
   * other failures become onSavedSearchesError.
   */
  @Override
  public void removeSavedSearch(String searchUrl, final String savedSearchResultId) {

    SavedSearchesService.INSTANCE.removeSavedSearch(searchUrl, savedSearchResultId).enqueue(new Callback<RemoveSavedSearchMutation.Data>() {
      @Override
      public void onResponse(final RemoveSavedSearchMutation.Data data) {
        onSuccess(data);
      }

      @Override
      public void onAuthErrorRequiringLogin(final AuthFailureException error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onLoginRequired();
        }
      }

      @Override
      public void onError(final Throwable error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onSavedSearchesError();
        }
      }

      public void onSuccess(final RemoveSavedSearchMutation.Data data) {
        final SavedSearchResponseParser responseParser = new SavedSearchResponseParser();

        final RemoveSavedSearchMutation.RemoveSavedSearch removeSavedSearch = data.removeSavedSearch;
        // A missing removeSavedSearch field throws NullPointerException inside this callback.
        Objects.requireNonNull(removeSavedSearch);
        final NewUserSearchResultModel searchResultModel =
                SavedSearchResultExtractor.extract(responseParser.parse(removeSavedSearch.savedSearchResponseFragment));

        if (searchResultModel.getMetaModel().getStatusCode() == 20000) {
          NotificationPermissionPreferences permissionManager = createPermissionManager();
          // For example, a stored count of 3 becomes 2.
          permissionManager.setSavedSearchsNumber(permissionManager.getSavedSearchsNumber() - 1);
          synchronized (mLock) {
            mModels.remove(searchUrl);
          }
          if (mModelCallbacks != null) {
            mModelCallbacks.onSavedSearchRemoved(searchUrl);
          }
          // The reload runs after the callback so the full list follows the removal.
          reloadLoader();
        }

      }
    });
  }

  /**
   * The response goes through handleFetchResult with isSaved true, so a success also forces the
   * list loader to reload.
   */
  @Override
  public void saveSearch(String searchUrl, SearchFilters searchFilters) {
    SavedSearchesService.INSTANCE.saveSearchBySearchDetails(searchUrl, searchFilters).enqueue(new Callback<SaveSearchBySearchDetailsMutation.Data>() {
      @Override
      public void onResponse(final SaveSearchBySearchDetailsMutation.Data data) {
        onSuccess(data);
      }

      @Override
      public void onAuthErrorRequiringLogin(final AuthFailureException error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onLoginRequired();
        }
      }

      @Override
      public void onError(final Throwable error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onSavedSearchesError();
        }
      }

      public void onSuccess(final SaveSearchBySearchDetailsMutation.Data data) {
        final SaveSearchBySearchDetailsMutation.SaveSearchBySearchDetails
                saveSearchBySearchDetails = data.saveSearchBySearchDetails;
        // A missing saveSearchBySearchDetails field throws NullPointerException inside this
        // callback.
        Objects.requireNonNull(saveSearchBySearchDetails);
        final SavedSearchWithSearchDetailsResponseFragment responseFragment = saveSearchBySearchDetails.savedSearchWithSearchDetailsResponseFragment;
        handleFetchResult(responseFragment, Boolean.TRUE);
      }
    });
  }

  /**
   * Takes the same path as saving but passes false, so the updated model is reported and cached
   * without reloading the list.
   */
  @Override
  public void updateSavedSearch(
          final String savedSearchId,
          final String searchId,
          final String searchTitle,
          final SavedSearchNotificationFrequency frequency
  ) {
    SavedSearchesService.INSTANCE.updateSaveSearch(savedSearchId, searchId, searchTitle, frequency).enqueue(new Callback<UpdateSaveSearchMutation.Data>() {
      @Override
      public void onResponse(final UpdateSaveSearchMutation.Data data) {
        onSuccess(data);
      }

      @Override
      public void onAuthErrorRequiringLogin(final AuthFailureException error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onLoginRequired();
        }
      }

      @Override
      public void onError(final Throwable error) {
        if (mModelCallbacks != null) {
          mModelCallbacks.onSavedSearchesError();
        }
      }

      public void onSuccess(final UpdateSaveSearchMutation.Data data) {
        final UpdateSaveSearchMutation.UpdateSaveSearch
                updateSaveSearch = data.updateSaveSearch;
        // A missing updateSaveSearch field throws NullPointerException inside this callback.
        Objects.requireNonNull(updateSaveSearch);
        final SavedSearchWithSearchDetailsResponseFragment responseFragment = updateSaveSearch.savedSearchWithSearchDetailsResponseFragment;
        handleFetchResult(responseFragment, Boolean.FALSE);
      }
    });
  }

  /**
   * Passing null silences all responses that arrive later.
   */
  @Override
  public void setModelCallbacks(SavedSearchCallbacks callbacks) {
    mModelCallbacks = callbacks;
  }

  /**
   * Needs both a LoaderManager and a logged-in current user; otherwise it calls
   * onSearchesLoaded(null) directly.
   */
  @Override
  public void loadSavedSearches(boolean forceReload) {
    final boolean isLoggedIn = UserManager.getCurrentUser() != null && UserManager.getCurrentUser().isLoggedIn();
    if (mLoaderManager != null && isLoggedIn) {
      // A new callbacks object is built on each call and passed to initLoader or restartLoader.
      final LoaderManager.LoaderCallbacks<NewUserSearchResultModel> loaderCallbacks = new LoaderManager.LoaderCallbacks<NewUserSearchResultModel>() {
        @Override
        public Loader<NewUserSearchResultModel> onCreateLoader(final int id, final Bundle args) {
          return new SavedSearchLoader();
        }

        @Override
        public void onLoadFinished(
                final Loader<NewUserSearchResultModel> loader,
                final NewUserSearchResultModel resultModel
        ) {
          // A null result or a null list counts as an error, but an empty list does not.
          final boolean hasError = (resultModel == null
                  || resultModel.getSearchModels() == null);
          // The callbacks run before the map is rebuilt.
          if (mModelCallbacks != null) {
            if (hasError) {
              mModelCallbacks.onSavedSearchesError();
            } else {
              mModelCallbacks.onSearchesLoaded(resultModel);
            }
          }
          if (!hasError) {
            synchronized (mLock) {
              // The map is cleared and refilled in one locked step, so entries missing from the
              // new list drop out; when search URLs repeat, the last model wins.
              mModels.clear();
              for (final SavedSearchModel searchModel : resultModel.getSearchModels()) {
                mModels.put(searchModel.getSearchUrl(), searchModel);
              }
            }
          }
        }

        // The loader holds nothing here that needs releasing.
        @Override
        public void onLoaderReset(final Loader<NewUserSearchResultModel> loader) {
        }
      };
      // Id 1007 must match reloadLoader. A new loader is made only when none exists; an existing
      // one restarts only on forceReload or when it was reset.
      final Loader<NewUserSearchResultModel> loader = mLoaderManager.getLoader(1007);
      if (loader == null) {
        mLoaderManager.initLoader(1007, null, loaderCallbacks);
      } else if (forceReload || loader.isReset()) {
        mLoaderManager.restartLoader(1007, null, loaderCallbacks);
      }
    } else {
      if (mModelCallbacks != null) {
        // Reached when there is no loader manager or no logged-in user.
        mModelCallbacks.onSearchesLoaded(null);
      }
    }
  }
}
