/*
 * Carries a listing's foreclosure details as one JSON string, taken from the object at
 * construction and written to and read from a Parcel as that single value.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A listing's foreclosure details (the detail JSON's "foreclosure"). It keeps the JSON it was read
 * from, which is also what it parcels.
 */
public class ForeclosureModel implements Parcelable {

    private final String json;

    public ForeclosureModel(JSONObject json) {
        // Keeps the text rather than the object, so the model does not change when the source JSON
        // does.
        this.json = json.toString();
    }

    protected ForeclosureModel(Parcel in) {
        // The counterpart of writeToParcel: both handle exactly one string.
        json = in.readString();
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
     * Android calls this creator to rebuild foreclosure models from a Parcel.
     */
    public static final Parcelable.Creator<ForeclosureModel> CREATOR = new Parcelable.Creator<ForeclosureModel>() {
        @Override
        public ForeclosureModel createFromParcel(Parcel in) {
            return new ForeclosureModel(in);
        }

        @Override
        public ForeclosureModel[] newArray(int size) {
            return new ForeclosureModel[size];
        }
    };
}
