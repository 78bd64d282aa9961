/*
 * Holds a user's saved searches as an array of search models along with the response metadata;
 * both stay null until their setters are called.
 */
package com.drarerio.javacore.model;

/* User saved search model */
public class UserSearchesResultModel implements IResultModel {
    private MetaDataModel mMetaModel;
    private SearchModel[] searchModel;

    public void setSearchModel(SearchModel[] searches) {
        searchModel = searches;
    }

    public SearchModel[] getSearchModel() {
        return searchModel;
    }
    public void setMetaModel(MetaDataModel metaModel) {
        this.mMetaModel = metaModel;
    }

    public MetaDataModel getMetaModel() {
        return mMetaModel;
    }
}
