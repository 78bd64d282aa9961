/*
 * Carries the new-listing part of a search filter, a DateRange and a day count, which Gson reads
 * and writes under the names range and daysAgo and which Android components pass as a Parcel.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Object model for new listing search filter.
 */
public class NewListing implements Parcelable {

    @SerializedName("range")
    private DateRange range = null;
    /**
     * Stays 0 unless Gson, the Parcel constructor or setDaysAgo sets it.
     */
    @SerializedName("daysAgo")
    private int daysAgo;

    public NewListing() {
    }

    /**
     * Reads range and then daysAgo, the same order writeToParcel uses.
     */
    protected NewListing(Parcel in) {
        range = in.readParcelable(DateRange.class.getClassLoader());
        daysAgo = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(range, flags);
        dest.writeInt(daysAgo);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public final int getDaysAgo() {
        return daysAgo;
    }

    /**
     * Returns this so that the call can be chained onto a new instance.
     */
    public final NewListing setDaysAgo(int daysAgo) {
        this.daysAgo = daysAgo;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            NewListing other = (NewListing) o;
            // Two listings are equal only when daysAgo matches and their ranges are both null or
            // equal.
            if (this.daysAgo != other.daysAgo) {
                return false;
            } else {
                return this.range == null ? other.range == null : this.range.equals(other.range);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The seed here is the range hash alone, so with a null range and daysAgo 7 the result is
        // 0 * 31 + 7 = 7.
        int result = this.range == null ? 0 : this.range.hashCode();
        result = result * 31 + this.daysAgo;
        return result;
    }

    public static final Creator<NewListing> CREATOR = new NewListingCreator();

    static final class NewListingCreator implements Parcelable.Creator<NewListing> {
        @Override
        public NewListing createFromParcel(Parcel in) {
            return new NewListing(in);
        }

        @Override
        public NewListing[] newArray(int size) {
            return new NewListing[size];
        }
    }
}
