/*
 * Keeps an agent's lead-form events as the JSON text they were read from, so they pass through a
 * Parcel as one string and the creator can rebuild them.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The events that an agent's lead form logs (the "event" object of an agent). It keeps the JSON it
 * was read from, which is also what it parcels.
 */
public class LeadLogEventModel implements Parcelable {

    private final String json;

    public LeadLogEventModel(JSONObject json) {
        // Converted to text once; later edits to the object do not carry over.
        this.json = json.toString();
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected LeadLogEventModel(Parcel in) {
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
     * Android's entry point for rebuilding the model, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<LeadLogEventModel> CREATOR = new Parcelable.Creator<LeadLogEventModel>() {
        @Override
        public LeadLogEventModel createFromParcel(Parcel in) {
            return new LeadLogEventModel(in);
        }

        @Override
        public LeadLogEventModel[] newArray(int size) {
            return new LeadLogEventModel[size];
        }
    };
}
