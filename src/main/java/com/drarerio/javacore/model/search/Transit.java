/*
 * Holds three optional strings, system, line and station, as a Parcelable value that Gson can also
 * map by the serialized names. Each field is written and read in the same order: system, then
 * line, then station. Changing the order on one side without the other would shift values into the
 * wrong fields. Only system has a getter and setter here.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Transit implements Parcelable {

    @SerializedName("system")
    private String system = null;

    @SerializedName("line")
    private String line = null;

    @SerializedName("station")
    private String station = null;

    public static final Parcelable.Creator<Transit> CREATOR = new TransitCreator();

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Transit transit = (Transit) obj;

        // Each field is compared null-safely: two nulls count as equal, but a null against a
        // string does not.
        return !(system != null ? !system.equals(transit.system) : transit.system != null)
                && !(line != null ? !line.equals(transit.line) : transit.line != null)
                && !(station != null ? !station.equals(transit.station) : transit.station != null);

    }

    @Override
    public int hashCode() {
        int result = 17;

        // A null field adds 0, which keeps hashCode consistent with equals treating two nulls as
        // equal.
        result = (result * 31) + ((system == null) ? 0 : system.hashCode());

        result = (result * 31) + ((line == null) ? 0 : line.hashCode());

        result = (result * 31) + ((station == null) ? 0 : station.hashCode());

        return result;
    }

    public Transit() { }

    protected Transit(Parcel in) {
        this.system = in.readString();
        this.line = in.readString();
        this.station = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel strings may be null, so unset fields survive the round trip as null.
        parcel.writeString(system);
        parcel.writeString(line);
        parcel.writeString(station);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getSystem() {
        return system;
    }

    public final void setSystem(String s) {
        this.system = s;
    }

    static final class TransitCreator implements Parcelable.Creator<Transit> {
        @Override
        public Transit createFromParcel(Parcel in) {
            return new Transit(in);
        }

        @Override
        public Transit[] newArray(int size) {
            return new Transit[size];
        }
    }
}
