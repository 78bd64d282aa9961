/*
 * Describes a sort order as an optional SortType plus an ascending flag, passed around as a
 * Parcelable and mapped by Gson. The parcel stores the type as its string form, or null, and then
 * one byte for the flag. The protected constructor reads them back in that same order.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sort implements Parcelable {

    @SerializedName("type")
    private SortType type = null;

    @SerializedName("ascending")
    private boolean ascending;

    public static final Parcelable.Creator<Sort> CREATOR = new SortCreator();

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Sort sort = (Sort) obj;

        // The types match when both are null or when they are equal; a null type on only one side
        // makes the sorts unequal.
        return !(type != null ? !type.equals(sort.type) : sort.type != null) && ascending == sort.ascending;

    }

    @Override
    public int hashCode() {
        int result = 17;

        result = (result * 31) + ((type == null) ? 0 : type.hashCode());

        // Boolean hash codes are 1231 for true and 1237 for false, so the two flag values give
        // different results.
        result = (result * 31) + (ascending ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode());

        return result;
    }

    public Sort() {}

    protected Sort(Parcel in) {
        this.type = SortType.fromString(in.readString());
        // Any nonzero byte means ascending, although writeToParcel only ever writes 1 or 0.
        this.ascending = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type == null ? null : type.toString());
        parcel.writeByte((byte) (ascending ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setType(SortType type) {
        this.type = type;
    }

    public final void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    static final class SortCreator implements Parcelable.Creator<Sort> {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    }
}
