/*
 * Groups a search's type string, SearchLocation and Filters, and moves them through Gson under
 * searchType, location and filters and through Android Parcels. The getters fill in defaults
 * lazily and store them: for_sale for a null type, and new empty objects for a null location or
 * null filters. Because those defaults become real field values, calling a getter can change the
 * results of equals, hashCode, parceling and toString. SavedSearchModel parses this class from
 * JSON and reads its type to choose a listing status.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Object model for a search filters.
 */
public class SearchFilters implements Parcelable {
    /**
     * The three search type values of this model; getSearchType falls back to the same text as
     * SEARCH_TYPE_FOR_SALE.
     */
    public static final String SEARCH_TYPE_FOR_RENT = "for_rent";
    public static final String SEARCH_TYPE_FOR_SALE = "for_sale";
    public static final String SEARCH_TYPE_SOLD = "sold";
    @SerializedName("searchType")
    private String searchType;

    public final void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @SerializedName("location")
    private SearchLocation location;

    public final void setLocation(SearchLocation location) {
        this.location = location;
    }

    @SerializedName("filters")
    private Filters filters;

    public final void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Default Constructor.
     */
    public SearchFilters() {
        // Empty Constructor
    }

    /**
     * Reads searchType, location and filters in the order writeToParcel writes them.
     */
    protected SearchFilters(Parcel in) {
        searchType = in.readString();
        location = in.readParcelable(SearchLocation.class.getClassLoader());
        filters = in.readParcelable(Filters.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchType);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(filters, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchFilters> CREATOR = new SearchFiltersCreator();

    public final String getSearchType() {
        // A fresh instance compares equal to another fresh one, but after this call its type is
        // for_sale while the other's is still null, so the two no longer match.
        if (this.searchType == null) {
            this.searchType = "for_sale";
        }

        return this.searchType;
    }

    public final SearchLocation getLocation() {
        // Returns the stored object itself, so changes made to it alter this filter set.
        if (this.location == null) {
            this.location = new SearchLocation();
        }

        return this.location;
    }

    /**
     * Get Filters.
     *
     * @return filters
     */
    public final Filters getFilters() {
        if (this.filters == null) {
            this.filters = new Filters();
        }

        return this.filters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SearchFilters other = (SearchFilters) o;
            if (this.searchType == null ? other.searchType != null : !this.searchType.equals(other.searchType)) {
                return false;
            } else if (this.location == null ? other.location != null : !this.location.equals(other.location)) {
                return false;
            } else {
                // When this side's filters are null, the other side's must be null too; otherwise
                // Filters.isEquivalentTo decides, not equals.
                return this.filters == null ? other.filters == null : this.filters.isEquivalentTo(other.filters);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.searchType == null ? 0 : this.searchType.hashCode();
        result = result * 31 + (this.location == null ? 0 : this.location.hashCode());
        result = result * 31 + (this.filters == null ? 0 : this.filters.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    static final class SearchFiltersCreator implements Parcelable.Creator<SearchFilters> {
        @Override
        public SearchFilters createFromParcel(Parcel in) {
            return new SearchFilters(in);
        }

        @Override
        public SearchFilters[] newArray(int size) {
            return new SearchFilters[size];
        }
    }
}
