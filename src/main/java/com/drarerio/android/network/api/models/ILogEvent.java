/*
 * Carries one event's JSONObject through a Parcel as text: writeToParcel writes json.toString(),
 * and the Parcel constructor parses that text back into a new JSONObject.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the event log, as the JSON the log takes.
 */
public class ILogEvent implements Parcelable {

    /**
     * getJson returns this same object, so edits made through it change what is later parcelled.
     */
    private final JSONObject json;

    public ILogEvent(JSONObject json) {
        this.json = json;
    }

    protected ILogEvent(Parcel in) {
        JSONObject read;
        try {
            read = new JSONObject(in.readString());
        } catch (JSONException e) {
            // Text that fails to parse leaves an empty event instead of failing the unparcel.
            read = new JSONObject();
        }
        json = read;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ILogEvent> CREATOR = new Parcelable.Creator<ILogEvent>() {
        @Override
        public ILogEvent createFromParcel(Parcel in) {
            return new ILogEvent(in);
        }

        @Override
        public ILogEvent[] newArray(int size) {
            return new ILogEvent[size];
        }
    };
}
