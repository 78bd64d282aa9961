/*
 * Holds one validation error from a mortgage API response: a code, a message and the display field
 * it refers to, read from JSON and carried as a Parcelable.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MortgageValidationErrorModel implements Parcelable {

    private String code;
    private String message;
    private String displayField;

    /**
     * optString gives "" for missing keys, so none of the three fields is null after this
     * constructor.
     */
    public MortgageValidationErrorModel(JSONObject json) {
        setCode(json.optString("code"));
        setDisplayField(json.optString("display_field"));
        setMessage(json.optString("message"));
    }

    public String getDisplayField() {
        return displayField;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayField(String displayField) {
        this.displayField = displayField;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Writes code, message, displayField; the Parcel constructor reads in this order, whatever
     * order the JSON constructor calls the setters in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.displayField);
    }

    public MortgageValidationErrorModel(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.displayField = in.readString();
    }

    public static final Parcelable.Creator<MortgageValidationErrorModel> CREATOR = new Parcelable.Creator<MortgageValidationErrorModel>() {
        @Override
        public MortgageValidationErrorModel createFromParcel(Parcel source) {
            return new MortgageValidationErrorModel(source);
        }

        @Override
        public MortgageValidationErrorModel[] newArray(int size) {
            return new MortgageValidationErrorModel[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }
}
