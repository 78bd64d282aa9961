/*
 * Pairs an optional DateRange with a day count, serialized by Gson as "range" and "daysAgo". The
 * parcel nests the range as a Parcelable, then the int. Equality and hashing defer to DateRange
 * for the range part.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * DateRange with a number of days ago.
 */

public class DateRangeWithDaysAgo implements Parcelable {

    @SerializedName("range")
    private DateRange range = null;

    @SerializedName("daysAgo")
    private int daysAgo;

    // Constructor
    public DateRangeWithDaysAgo() {
    }

    protected DateRangeWithDaysAgo(Parcel in) {
        // readParcelable needs DateRange's class loader to find its CREATOR; a range written as
        // null reads back as null.
        range = in.readParcelable(DateRange.class.getClassLoader());
        daysAgo = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(range, flags);
        dest.writeInt(daysAgo);
    }

    public static final Creator<DateRangeWithDaysAgo> CREATOR = new DateRangeWithDaysAgoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setDaysAgoToYear() {
        // Fixes the count at 365 and leaves the range unchanged.
        daysAgo = 365;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateRangeWithDaysAgo that = (DateRangeWithDaysAgo) o;

        // The range comparison uses DateRange.equals, so the timestamp inside the range also
        // counts.
        return !(range != null ? !range.equals(that.range) : that.range != null)  && daysAgo == that.daysAgo;

    }

    @Override
    public int hashCode() {
        // Uses DateRange.hashCode, which stays consistent with the range comparison in equals.
        int result = 527 + (range == null ? 0 : range.hashCode());
        result = 31 * result + daysAgo;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DateRangeWithDaysAgo {\n");

        // Appending the range prints "null" when it is unset; DateRange overrides no toString, so
        // otherwise the default Object form is printed.
        sb.append("  range: ").append(range).append("\n");
        sb.append("  daysAgo: ").append(daysAgo).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    static final class DateRangeWithDaysAgoCreator implements Parcelable.Creator<DateRangeWithDaysAgo> {
        @Override
        public DateRangeWithDaysAgo createFromParcel(Parcel in) {
            return new DateRangeWithDaysAgo(in);
        }

        @Override
        public DateRangeWithDaysAgo[] newArray(int size) {
            return new DateRangeWithDaysAgo[size];
        }
    }
}
