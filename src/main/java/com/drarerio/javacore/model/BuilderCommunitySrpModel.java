/*
 * Keeps a builder community as its JSON text and carries that one string to a Parcel and to a
 * wearable DataMap. Each format has a writer and a matching constructor that reads it back, so a
 * model built from JSON, a DataMap or a Parcel holds the same text.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

import org.json.JSONObject;

/**
 * The builder community that a new-home listing belongs to (the listing JSON's
 * "builderCommunity"). It keeps the JSON it was read from, which is also what it parcels and puts
 * in its DataMap.
 */
public class BuilderCommunitySrpModel implements Parcelable {

    /**
     * The one key that both toDataMap and the DataMap constructor use; changing it on one side
     * only would make the read return null.
     */
    private static final String DATA_MAP_KEY_JSON = "json";

    private final String json;

    public BuilderCommunitySrpModel(JSONObject json) {
        // A snapshot of the JSON at construction; later edits to the object are not seen.
        this.json = json.toString();
    }

    public BuilderCommunitySrpModel(DataMap dataMap) {
        // Null if the DataMap has no "json" entry.
        json = dataMap.getString(DATA_MAP_KEY_JSON);
    }

    protected BuilderCommunitySrpModel(Parcel in) {
        json = in.readString();
    }

    /**
     * Builds a fresh DataMap on each call, holding only the JSON text.
     */
    public DataMap toDataMap() {
        DataMap dataMap = new DataMap();
        dataMap.putString(DATA_MAP_KEY_JSON, json);
        return dataMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it calls the Parcel constructor for each item.
     */
    public static final Parcelable.Creator<BuilderCommunitySrpModel> CREATOR = new Parcelable.Creator<BuilderCommunitySrpModel>() {
        @Override
        public BuilderCommunitySrpModel createFromParcel(Parcel in) {
            return new BuilderCommunitySrpModel(in);
        }

        @Override
        public BuilderCommunitySrpModel[] newArray(int size) {
            return new BuilderCommunitySrpModel[size];
        }
    };
}
