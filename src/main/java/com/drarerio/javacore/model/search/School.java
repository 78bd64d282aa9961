/*
 * Identifies a school in a search location by id and name, set either by Gson under those keys or
 * by the two-argument constructor, and carried in Android Parcels.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class School implements Parcelable {
    @SerializedName("id")
    private String id = null;
    @SerializedName("name")
    private String name = null;

    /**
     * Default Constructor.
     */
    public School() {
        // Default No Args Constructor
    }

    /**
     * Init Constructor.
     *
     * @param cid  ID
     * @param name Name
     */
    public School(String cid, String name) {
        this.id = cid;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first and name second; SchoolCreator depends on this order.
        dest.writeString(id);
        dest.writeString(name);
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
            School other = (School) o;
            // Two schools are equal when id and name are each either both null or equal.
            if (this.id == null ? other.id != null : !this.id.equals(other.id)) {
                return false;
            } else {
                return this.name == null ? other.name == null : this.name.equals(other.name);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For a School with both fields null the hash is 17 * 31 * 31 = 16337.
        int result = 17 * 31 + (this.id == null ? 0 : this.id.hashCode());
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        return result;
    }

    public static Creator<School> CREATOR = new SchoolCreator();

    static final class SchoolCreator implements Parcelable.Creator<School> {
        @Override
        public School createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString yields the id and
            // the second the name, matching writeToParcel; swapping the writes would swap the
            // fields.
            return new School(in.readString(), in.readString());
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    }
}
