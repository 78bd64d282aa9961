/*
 * Fetches the saved searches on a loader thread through a blocking GraphQL call, then parses and
 * extracts them. It gives null for a network IOException or for a response without data. It
 * reloads on every start, because onStartLoading always forces a load and no result is cached.
 */
package com.drarerio.android.savedSearches;

import androidx.loader.content.AsyncTaskLoader;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.network.api.graphql.services.SavedSearchesService;
import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;
import com.drarerio.android.network.internal.graphql.GqlResponse;
import com.drarerio.android.srp.savedsearches.SavedSearchResponseParser;
import com.drarerio.android.srp.savedsearches.SavedSearchResultExtractor;

import java.io.IOException;

/**
 * Loads the signed-in user's saved searches from the server; null when the request fails.
 */
public class SavedSearchLoader extends AsyncTaskLoader<NewUserSearchResultModel> {

    public SavedSearchLoader() {
        // The loader is bound to the application context, so it holds no screen.
        super(DrarerioApplication.getInstance());
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public NewUserSearchResultModel loadInBackground() {
        try {
            GqlResponse<SavedSearchWithSearchDetailsResponseFragment> response = SavedSearchesService.INSTANCE.savedSearches().execute();
            return response.data == null ? null : SavedSearchResultExtractor.extract(new SavedSearchResponseParser().parse(response.data));
        } catch (IOException e) {
            return null;
        }
    }
}
