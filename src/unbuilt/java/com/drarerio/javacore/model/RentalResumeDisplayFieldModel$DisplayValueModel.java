package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One option of a list field. value is compared with the chosen value, and displayText is what the
 * user sees. Missing keys become "".
 */
public class RentalResumeDisplayFieldModel$DisplayValueModel implements Parcelable {

    public RentalResumeDisplayFieldModel$DisplayValueModel(JSONObject json){
        displayText = json.optString("display");
        value = json.optString("value");
    }

    /**
     * Reads displayText then value, the order writeToParcel uses.
     */
    protected RentalResumeDisplayFieldModel$DisplayValueModel(Parcel in) {
        displayText = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayText);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalResumeDisplayFieldModel$DisplayValueModel> CREATOR = new RentalResumeDisplayValueModelCreator();

    public final String getDisplayText() {
        return displayText;
    }

    public final String getValue() {
        return value;
    }

    private String displayText;
    private String value;
}
