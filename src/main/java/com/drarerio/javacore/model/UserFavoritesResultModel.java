/*
 * Holds the result of a favorites request: an array of listing models, the response metadata, and
 * two separate flags for whether a favorite was added or removed, both false until set.
 */
package com.drarerio.javacore.model;

public class UserFavoritesResultModel implements IResultModel {
    private MetaDataModel mMetaModel;
    private SearchListingModel[] mSearchListingModel;
    private boolean favoriteAdd;
    private boolean favoriteRemove;


    public void setSearchListingModel(SearchListingModel[] slm) {
        mSearchListingModel = slm;
    }

    public SearchListingModel[] getSearchListingModel() {
        return mSearchListingModel;
    }

    public void setMetaModel(MetaDataModel metaModel) {
        this.mMetaModel = metaModel;
    }

    public MetaDataModel getMetaModel() {
        return mMetaModel;
    }

    public void setFavoriteAdd(boolean fa) {
        favoriteAdd = fa;
    }

    public boolean isFavoriteAdd() {
        return favoriteAdd;
    }

    public void setFavoriteRemove(boolean fr) {
        favoriteRemove = fr;
    }

    public boolean isFavoriteRemove() {
        return favoriteRemove;
    }
}
