/*
 * Represents a min/max filter bound as two strings, stored exactly as given, serialized by Gson
 * under min and max and carried in Android Parcels. NONE and ANY are string values offered for
 * those bounds, and nothing in this class checks or parses the contents.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Object model for Range.
 */
public class Range implements Parcelable {
    /**
     * None.
     */
    public static final String NONE = "0";
    /**
     * Any.
     */
    public static final String ANY = "*";

    @SerializedName("min")
    private String min = null;

    public final String getMin() {
        return this.min;
    }

    public final void setMin(String min) {
        this.min = min;
    }

    @SerializedName("max")
    private String max = null;

    public final String getMax() {
        return this.max;
    }

    public final void setMax(String max) {
        this.max = max;
    }

    /**
     * Default Constructor.
     */
    public Range() {
        // Default No Args Constructor
    }

    /**
     * Reads min and then max, the order in which writeToParcel writes them.
     */
    protected Range(Parcel in) {
        min = in.readString();
        max = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(min);
        dest.writeString(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Range other = (Range) o;
            // Compares the strings exactly, so "0" and "00" count as different bounds.
            if (this.min == null ? other.min != null : !this.min.equals(other.min)) {
                return false;
            } else {
                return this.max == null ? other.max == null : this.max.equals(other.max);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // With both bounds null the hash is 17 * 31 * 31 = 16337.
        int result = 17 * 31 + (this.min == null ? 0 : this.min.hashCode());
        result = result * 31 + (this.max == null ? 0 : this.max.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins the two bounds with a hyphen: min "100" with max ANY gives "100-*", and an unset
        // bound prints as null, giving "null-null" for a new Range.
        return this.min + "-" + this.max;
    }

    public static final Creator<Range> CREATOR = new RangeCreator();

    static final class RangeCreator implements Parcelable.Creator<Range> {
        @Override
        public Range createFromParcel(Parcel in) {
            return new Range(in);
        }

        @Override
        public Range[] newArray(int size) {
            return new Range[size];
        }
    }
}
