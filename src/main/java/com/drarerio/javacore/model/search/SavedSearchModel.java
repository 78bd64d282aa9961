/*
 * Holds one saved search: its SearchFilters plus identifier, URL, titles and creation date, filled
 * either from a server JSON object or through setters. The JSON constructor maps snake_case keys
 * onto the fields and parses the embedded search_json string into SearchFilters with Gson. The
 * model is also carried in Android Parcels, where writeToParcel and SavedSearchModelCreator must
 * agree on one field order, and toString prints it as Gson JSON. equals and hashCode cover the
 * filters, URL, long title, identifier and title, but not the creation date.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import status.PropertyStatus;

import org.json.JSONObject;

/**
 * This class contains the model object for a saved search.
 */
public class SavedSearchModel implements Parcelable {
    /**
     * Instance Of SearchFiltersModel.
     */
    private SearchFilters mSearchFilters;
    /**
     * Search Hash.
     */
    private String mSearchIdentifier;
    /**
     * Search Url.
     */
    private String mSearchUrl;
    /**
     * Search Title.
     */
    private String mSearchTitle;
    /**
     * Search Creation Date.
     */
    private String mCreationDate;
    /**
     * Long Title.
     */
    private String mLongTitle;

    public SavedSearchModel() {
    }

    /**
     * Constructs SavedSearchModel given a saved search JSON object.
     *
     * @param savedSearchJson SavedSearchJson
     */
    public SavedSearchModel(JSONObject savedSearchJson) {

        // search_json holds the filters as a JSON string of their own, which Gson maps onto
        // SearchFilters through that class's serialized names.
        String searchJson = savedSearchJson.optString("search_json");
        if (searchJson != null) {
            this.mSearchFilters = new Gson().fromJson(searchJson, SearchFilters.class);
        }
        // org.json optString returns an empty string rather than null for a missing key, so when
        // the server leaves a key out these fields end up empty, not null.
        this.mSearchUrl = savedSearchJson.optString("search_url");
        this.mLongTitle = savedSearchJson.optString("long_title");
        this.mSearchIdentifier = savedSearchJson.optString("query_hash");
        this.mSearchTitle = savedSearchJson.optString("search_title");
        this.mCreationDate = savedSearchJson.optString("creation_date");
    }

    /**
     * Get SearchFiltersModel instance.
     *
     * @return SearchFiltersModel
     */
    public final SearchFilters getSearchFilters() {
        return this.mSearchFilters;
    }

    /**
     * Get Search Url.
     *
     * @return Search Url
     */
    public final String getSearchUrl() {
        return this.mSearchUrl;
    }

    /**
     * Get Long Title.
     *
     * @return Long Title
     */
    public final String getLongTitle() {
        return this.mLongTitle;
    }

    /**
     * Get Search Identifier(search hash).
     *
     * @return Search Identifier
     */
    public final String getSearchIdentifier() {
        return this.mSearchIdentifier;
    }

    /**
     * Get Search Title.
     *
     * @return Search Title
     */
    public final String getSearchTitle() {
        return this.mSearchTitle;
    }

    /**
     * Get Listing Type.
     *
     * @return Listing Type
     */
    public final PropertyStatus getListingType() {
        // Returns FOR_RENT only when filters exist and their search type is exactly for_rent;
        // missing filters, for_sale, sold or any other value give FOR_SALE. Calling getSearchType
        // also stores for_sale in filters whose type was null, which changes how those filters
        // compare and serialize.
        return (this.mSearchFilters == null) ? PropertyStatus.FOR_SALE :
                "for_rent".equals(this.mSearchFilters.getSearchType()) ? PropertyStatus.FOR_RENT : PropertyStatus.FOR_SALE;
    }

    /**
     * Set SearchFiltersModel.
     *
     * @param searchFilters SearchFiltersModel
     */
    public final void setSearchFilters(SearchFilters searchFilters) {
        this.mSearchFilters = searchFilters;
    }

    /**
     * Set Search Url.
     *
     * @param searchUrl Search Url
     */
    public final void setSearchUrl(String searchUrl) {
        this.mSearchUrl = searchUrl;
    }

    /**
     * Set Long Title.
     *
     * @param longTitle Long Title
     */
    public final void setLongTitle(String longTitle) {
        this.mLongTitle = longTitle;
    }

    /**
     * Set Search Identifier (Search Hash).
     *
     * @param searchIdentifier Search Identifier
     */
    public final void setSearchIdentifier(String searchIdentifier) {
        this.mSearchIdentifier = searchIdentifier;
    }

    /**
     * Set Search Title.
     *
     * @param searchTitle Search Title
     */
    public final void setSearchTitle(String searchTitle) {
        this.mSearchTitle = searchTitle;
    }

    /**
     * Set Creation Date.
     *
     * @param creationDate Creation Date
     */
    public final void setCreationDate(String creationDate) {
        this.mCreationDate = creationDate;
    }

    @Override
    public String toString() {
        // Gson writes the fields under their Java names, such as mSearchTitle, because this class
        // has no SerializedName annotations; mSearchFilters appears nested under its own
        // serialized names.
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in this order: filters, identifier, creation date, long title, title and URL.
        // SavedSearchModelCreator reads the values back in the same order.
        dest.writeParcelable(this.mSearchFilters, flags);
        dest.writeString(this.mSearchIdentifier);
        dest.writeString(this.mCreationDate);
        dest.writeString(this.mLongTitle);
        dest.writeString(this.mSearchTitle);
        dest.writeString(this.mSearchUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavedSearchModel> CREATOR = new SavedSearchModelCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SavedSearchModel that = (SavedSearchModel) o;

        // mCreationDate is left out here and in hashCode, so two saved searches that differ only
        // by creation date compare equal and hash alike.
        if (this.mSearchFilters != null ? !this.mSearchFilters.equals(that.mSearchFilters) : that.mSearchFilters != null)
            return false;
        if (this.mSearchUrl != null ? !this.mSearchUrl.equals(that.mSearchUrl) : that.mSearchUrl != null)
            return false;
        if (this.mLongTitle != null ? !this.mLongTitle.equals(that.mLongTitle) : that.mLongTitle != null)
            return false;
        if (this.mSearchIdentifier != null ? !this.mSearchIdentifier.equals(that.mSearchIdentifier) : that.mSearchIdentifier != null)
            return false;
        return !(this.mSearchTitle != null ? !this.mSearchTitle.equals(that.mSearchTitle) : that.mSearchTitle != null);
    }

    @Override
    public int hashCode() {
        // Folds in the same five fields that equals checks, multiplying by 31 before each and
        // adding 0 for a null field.
        int result = this.mSearchFilters != null ? this.mSearchFilters.hashCode() : 0;
        result = 31 * result + (this.mSearchUrl != null ? this.mSearchUrl.hashCode() : 0);
        result = 31 * result + (this.mLongTitle != null ? this.mLongTitle.hashCode() : 0);
        result = 31 * result + (this.mSearchIdentifier != null ? this.mSearchIdentifier.hashCode() : 0);
        result = 31 * result + (this.mSearchTitle != null ? this.mSearchTitle.hashCode() : 0);
        return result;
    }

    /**
     * Reads back in the order writeToParcel writes, through the setters.
     */
    static final class SavedSearchModelCreator implements Parcelable.Creator<SavedSearchModel> {
        @Override
        public SavedSearchModel createFromParcel(Parcel in) {
            SavedSearchModel model = new SavedSearchModel();
            // Passing the SearchFilters class loader lets the Parcel find that type's CREATOR when
            // it rebuilds the nested filters.
            model.setSearchFilters(in.<SearchFilters>readParcelable(SearchFilters.class.getClassLoader()));
            model.setSearchIdentifier(in.readString());
            model.setCreationDate(in.readString());
            model.setLongTitle(in.readString());
            model.setSearchTitle(in.readString());
            model.setSearchUrl(in.readString());
            return model;
        }

        @Override
        public SavedSearchModel[] newArray(int size) {
            return new SavedSearchModel[size];
        }
    }
}
