/*
 * Describes the open-house part of a search filter as a DateRange and an OpenHomesType. Both are
 * set through setters or by Gson under range and type, and are carried through Android Parcels.
 * Both fields start null and stay null until they are set.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Object model for open homes range.
 */
public class OpenHomesRange implements Parcelable {
    @SerializedName("range")
    private DateRange range = null;

    public final void setRange(DateRange range) {
        this.range = range;
    }

    @SerializedName("type")
    private OpenHomesType type = null;

    public final void setType(OpenHomesType type) {
        this.type = type;
    }

    /**
     * Default Constructor.
     */
    public OpenHomesRange() {
        // Default No Args Constructor
    }

    /**
     * Reads the range first and then the type text, matching the order in writeToParcel; that
     * text, which is null when the type was unset, is handed to OpenHomesType.fromString.
     */
    protected OpenHomesRange(Parcel in) {
        range = in.readParcelable(DateRange.class.getClassLoader());
        type = OpenHomesType.fromString(in.readString());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(range, flags);
        // The type goes out as its toString text, or null when unset, and fromString
        // has to accept that same text when reading it back.
        dest.writeString(type == null ? null : type.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenHomesRange> CREATOR = new OpenHomesRangeCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            OpenHomesRange other = (OpenHomesRange) o;
            // Two instances are equal when range and type are each either both null or equal.
            if (this.range == null ? other.range != null : !this.range.equals(other.range)) {
                return false;
            } else {
                return this.type == null ? other.type == null : this.type.equals(other.type);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from 17 * 31 = 527 and folds in each field after multiplying by 31, a null field
        // adding 0; with both fields null the result is 527 * 31 = 16337.
        int result = 17 * 31 + (this.range == null ? 0 : this.range.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    static final class OpenHomesRangeCreator implements Parcelable.Creator<OpenHomesRange> {
        @Override
        public OpenHomesRange createFromParcel(Parcel in) {
            return new OpenHomesRange(in);
        }

        @Override
        public OpenHomesRange[] newArray(int size) {
            return new OpenHomesRange[size];
        }
    }
}
