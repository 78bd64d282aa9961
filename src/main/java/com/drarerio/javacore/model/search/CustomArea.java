/*
 * Describes a drawn search area in two forms: a list of DrarerioLatLng points and an encoded
 * polygon string. Each is set separately and serialized by Gson as "latLngs" and "encodedPolygon".
 * The parcel writes the list, then the string. Equality and hashing cover both fields, so two
 * areas match only if their point lists and encoded strings both match.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomArea implements Parcelable {

    @SerializedName("latLngs")
    private List<DrarerioLatLng> mDrarerioLatLngs = null;

    @SerializedName("encodedPolygon")
    private String mEncodedPolygon = null;

    public CustomArea() {
    }

    public final void setLatLngs(List<DrarerioLatLng> latLngs) {
        mDrarerioLatLngs = latLngs;
    }

    public final void setEncodedPolygon(String encodedPolygon) {
        mEncodedPolygon = encodedPolygon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element by its parcel value type; a null list is written as a
        // marker that reads back as null.
        dest.writeList(mDrarerioLatLngs);
        dest.writeString(mEncodedPolygon);
    }

    public static Parcelable.Creator<CustomArea> CREATOR = new CustomAreaCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomArea that = (CustomArea) o;

        // List.equals compares points pair by pair in order, so the same points in another order
        // are not equal.
        if (mDrarerioLatLngs != null ? !mDrarerioLatLngs.equals(that.mDrarerioLatLngs) : that.mDrarerioLatLngs != null)
            return false;
        return !(mEncodedPolygon != null ? !mEncodedPolygon.equals(that.mEncodedPolygon) : that.mEncodedPolygon != null);

    }

    @Override
    public int hashCode() {
        // Mixes both fields from 527 in the same pattern as the other search models; null fields
        // contribute 0.
        int result = 527 + (mDrarerioLatLngs != null ? mDrarerioLatLngs.hashCode() : 0);
        result = 31 * result + (mEncodedPolygon != null ? mEncodedPolygon.hashCode() : 0);
        return result;
    }

    static final class CustomAreaCreator implements Parcelable.Creator<CustomArea> {
        @Override
        public CustomArea createFromParcel(Parcel in) {
            CustomArea area = new CustomArea();
            // Uses the point class's loader so the list elements can be rebuilt; the result is an
            // ArrayList whatever list type was written.
            area.mDrarerioLatLngs = in.readArrayList(DrarerioLatLng.class.getClassLoader());
            area.mEncodedPolygon = in.readString();
            return area;
        }

        @Override
        public CustomArea[] newArray(int size) {
            return new CustomArea[size];
        }
    }
}
