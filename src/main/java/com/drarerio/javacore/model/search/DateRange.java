/*
 * Holds a minimum and maximum as strings plus a long timestamp, serialized by Gson as "min", "max"
 * and "timestamp". The parcel carries the fields in that order. Equality compares all three fields
 * null-safely.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * DateRange.
 */

public class DateRange implements Parcelable {

    @SerializedName("min")
    private String min = null;

    @SerializedName("max")
    private String max = null;

    @SerializedName("timestamp")
    private long timestamp;

    public DateRange() {
    }

    /**
     * Reads min, max, then the timestamp, the same order writeToParcel uses.
     */
    protected DateRange(Parcel in) {
        min = in.readString();
        max = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(min);
        dest.writeString(max);
        dest.writeLong(timestamp);
    }

    public static final Creator<DateRange> CREATOR = new DateRangeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setMin(String value) {
        min = value;
    }

    public final void setMax(String value) {
        max = value;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateRange dateRange = (DateRange) o;

        if (min != null ? !min.equals(dateRange.min) : dateRange.min != null) return false;
        // The timestamp takes part in equality, so ranges with equal bounds but different
        // timestamps differ.
        return !(max != null ? !max.equals(dateRange.max) : dateRange.max != null) && (timestamp == dateRange.timestamp);

    }

    @Override
    public int hashCode() {
        int result = 527 + (min != null ? min.hashCode() : 0);
        result = 31 * result + (max != null ? max.hashCode() : 0);
        // Long.bitCount adds the number of set bits, so timestamps 1 and 2 both add 1. This still
        // agrees with equals, because equal timestamps always give equal counts.
        result = 31 * result + Long.bitCount(timestamp);
        return result;
    }

    static final class DateRangeCreator implements Parcelable.Creator<DateRange> {
        @Override
        public DateRange createFromParcel(Parcel in) {
            return new DateRange(in);
        }

        @Override
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    }
}
