/*
 * Holds a latitude and longitude pair of doubles that can be passed between Android components as
 * a Parcelable, filled from a Wear DataMap, or mapped by Gson through the serialized names. Parcel
 * writing and the creator must both use the same order, latitude then longitude, and equals and
 * hashCode compare both values with Double semantics.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.annotations.SerializedName;

public class DrarerioLatLng implements Parcelable {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Android's parcel machinery finds this field by name when it rebuilds instances from a
     * parcel.
     */
    public static Parcelable.Creator<DrarerioLatLng> CREATOR = new DrarerioLatLngCreator();

    public DrarerioLatLng() { }

    public DrarerioLatLng(double latitude, double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DrarerioLatLng that = (DrarerioLatLng) obj;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the Double hash codes used in hashCode.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Double.valueOf(latitude).hashCode();
        result = 31 * result + Double.valueOf(longitude).hashCode();
        return result;
    }

    /**
     * Reads the coordinates from the given data map.
     */
    public final DrarerioLatLng loadFromDataMap(DataMap dataMap) {

        // Overwrites this instance's fields in place and returns it, so the call can be chained
        // after the no-argument constructor.
        latitude = dataMap.getDouble("latitude");
        longitude = dataMap.getDouble("longitude");
        return this;
    }

    static final class DrarerioLatLngCreator implements Parcelable.Creator<DrarerioLatLng> {
        @Override
        public DrarerioLatLng createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first double read is the latitude
            // that writeToParcel wrote first.
            return new DrarerioLatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public DrarerioLatLng[] newArray(int size) {
            return new DrarerioLatLng[size];
        }
    }
}
