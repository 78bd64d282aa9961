/*
 * Holds one form field as its JSON text; that string is the only state, which the constructor
 * takes from the object and the Parcel methods write and read as one value.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One field of a lead or contact form (an entry of a cta's form fields). It keeps the JSON it was
 * read from, which is also what it parcels.
 */
public class FormFieldModel implements Parcelable {

    private final String json;

    public FormFieldModel(JSONObject json) {
        // A snapshot: changing the JSONObject afterwards does not change this field.
        this.json = json.toString();
    }

    protected FormFieldModel(Parcel in) {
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
     * Lets Android recreate fields, singly or as arrays, from a Parcel.
     */
    public static final Parcelable.Creator<FormFieldModel> CREATOR = new Parcelable.Creator<FormFieldModel>() {
        @Override
        public FormFieldModel createFromParcel(Parcel in) {
            return new FormFieldModel(in);
        }

        @Override
        public FormFieldModel[] newArray(int size) {
            return new FormFieldModel[size];
        }
    };
}
