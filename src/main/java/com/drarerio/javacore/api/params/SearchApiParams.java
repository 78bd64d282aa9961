/*
 * Wraps a SearchFilters so that search params can be passed inside an Android Parcel.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 */
package com.drarerio.javacore.api.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.javacore.model.search.SearchFilters;

/**
 * The params of a home search: its filters, with the place searched.
 */
public class SearchApiParams implements ApiParams {
    private SearchFilters filters = new SearchFilters();

    public SearchApiParams() {
    }

    /**
     * Used only by CREATOR. Reads back the filters that writeToParcel wrote, using SearchFilters'
     * class loader so the type resolves.
     */
    SearchApiParams(Parcel in) {
        filters = in.readParcelable(SearchFilters.class.getClassLoader());
    }

    /**
     * Returns the live filters, so changing them changes these params.
     */
    public SearchFilters getFilters() {
        return filters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filters, flags);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<SearchApiParams> CREATOR = new Parcelable.Creator<SearchApiParams>() {
        @Override
        public SearchApiParams createFromParcel(Parcel in) {
            return new SearchApiParams(in);
        }

        @Override
        public SearchApiParams[] newArray(int size) {
            return new SearchApiParams[size];
        }
    };
}
