/*
 * Holds a floor plan group as the JSON text it was built from, plus the index type, and moves both
 * through a Parcel in a fixed order: writeToParcel writes json and then indexType, and the Parcel
 * constructor reads them back in that order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One floor plan group of a rental listing (an entry of the detail JSON's "fpl"), for the
 * listing's index type. It keeps the JSON it was read from, which is also what it parcels.
 */
public class BedroomGroupModel implements Parcelable {

    private final String json;
    private final String indexType;

    public BedroomGroupModel(JSONObject json, String indexType) {
        // Stored as text, so later changes to the JSONObject do not reach this model.
        this.json = json.toString();
        this.indexType = indexType;
    }

    /**
     * Reads must follow writeToParcel's order; swapping them would swap json and indexType.
     */
    protected BedroomGroupModel(Parcel in) {
        json = in.readString();
        indexType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeString(indexType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this creator to rebuild the model, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<BedroomGroupModel> CREATOR = new Parcelable.Creator<BedroomGroupModel>() {
        @Override
        public BedroomGroupModel createFromParcel(Parcel in) {
            return new BedroomGroupModel(in);
        }

        @Override
        public BedroomGroupModel[] newArray(int size) {
            return new BedroomGroupModel[size];
        }
    };
}
