/*
 * Pairs a response's meta data with its list of saved searches; both are final and stored as
 * passed, so the list is not copied.
 */
package com.drarerio.android.network.api.models.search;

import com.drarerio.android.network.api.models.MetaDataModel;

import java.util.List;

/**
 * The server's answer about the user's saved searches: its meta (status code) and the searches.
 */
public class NewUserSearchResultModel {

    private final MetaDataModel metaModel;
    private final List<SavedSearchModel> searchModels;

    /**
     * Nothing is checked here: either argument may be null and is returned as is.
     */
    public NewUserSearchResultModel(MetaDataModel metaModel, List<SavedSearchModel> searchModels) {
        this.metaModel = metaModel;
        this.searchModels = searchModels;
    }

    public MetaDataModel getMetaModel() {
        return metaModel;
    }

    public List<SavedSearchModel> getSearchModels() {
        return searchModels;
    }
}
