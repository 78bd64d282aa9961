package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Phone number kept in separate parts, as the JSON supplies them.
 */
public class LenderModel$Phone implements Parcelable {

    private String areaCode;

    private String extension;

    private String number;

    private String prefix;

    public final String getAreaCode() {
        return areaCode;
    }

    public final String getNumber() {
        return number;
    }

    public final String getPrefix() {
        return prefix;
    }

    /**
     * A null json leaves all four parts null. A missing key inside an object gives "".
     */
    public LenderModel$Phone(final JSONObject json) {

        if (json != null) {
            areaCode = json.optString("areaCode");
            extension = json.optString("extension");
            number = json.optString("number");
            prefix = json.optString("prefix");
        }

    }

    public static final Creator<LenderModel$Phone> CREATOR = new PhoneCreator();

    /**
     * Four strings in writeToParcel order. Reordering silently swaps parts, for example areaCode
     * with extension.
     */
    protected LenderModel$Phone(Parcel in) {
        areaCode = in.readString();
        extension = in.readString();
        number = in.readString();
        prefix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(extension);
        dest.writeString(number);
        dest.writeString(prefix);
    }

}
