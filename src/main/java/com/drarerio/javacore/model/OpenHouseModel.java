/*
 * Holds one open house's start and end strings and carries them between JSON, a wearable DataMap
 * and a Parcel. The fields are mutable so that fromDataMap can fill an object made by the
 * no-argument constructor. toDataMap and fromDataMap share the DataMap keys, and the Parcel
 * methods write and read start before end.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

import org.json.JSONObject;

/**
 * One open house of a listing (an entry of the listing JSON's "oh"): its start and end times, as
 * the API gives them.
 */
public class OpenHouseModel implements Parcelable {

    private static final String DATA_MAP_KEY_START = "start";
    private static final String DATA_MAP_KEY_END = "end";

    private String start;
    private String end;

    /**
     * Leaves both times null until fromDataMap is called.
     */
    public OpenHouseModel() {
    }

    public OpenHouseModel(JSONObject json) {
        // Null when the key is absent.
        start = json.optString("start", null);
        end = json.optString("end", null);
    }

    protected OpenHouseModel(Parcel in) {
        start = in.readString();
        end = in.readString();
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public DataMap toDataMap() {
        DataMap dataMap = new DataMap();
        dataMap.putString(DATA_MAP_KEY_START, start);
        dataMap.putString(DATA_MAP_KEY_END, end);
        return dataMap;
    }

    /**
     * Overwrites both fields on this object and returns it, so new
     * OpenHouseModel().fromDataMap(map) can be chained; a missing key gives null.
     */
    public OpenHouseModel fromDataMap(DataMap dataMap) {
        start = dataMap.getString(DATA_MAP_KEY_START);
        end = dataMap.getString(DATA_MAP_KEY_END);
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads start first.
        dest.writeString(start);
        dest.writeString(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OpenHouseModel> CREATOR = new Parcelable.Creator<OpenHouseModel>() {
        @Override
        public OpenHouseModel createFromParcel(Parcel in) {
            return new OpenHouseModel(in);
        }

        @Override
        public OpenHouseModel[] newArray(int size) {
            return new OpenHouseModel[size];
        }
    };
}
