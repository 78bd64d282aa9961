package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Address part of a lender, filled from JSON or from a Parcel.
 */
public class LenderModel$BusinessAddress implements Parcelable {
    private String address;

    private String city;

    private String stateAbbreviation;

    private String zipCode;

    public final String getCity() {
        return city;
    }

    public final String getStateAbbreviation() {
        return stateAbbreviation;
    }

    /**
     * A null json leaves all four fields null. With an object present, each missing key becomes ""
     * instead.
     */
    public LenderModel$BusinessAddress(final JSONObject json) {

        if(json != null) {
            address = json.optString("address");
            city = json.optString("city");
            stateAbbreviation = json.optString("stateAbbreviation");
            zipCode = json.optString("zipCode");
        }

    }

    public static final Creator<LenderModel$BusinessAddress> CREATOR = new BusinessAddressCreator();

    /**
     * The read order must match writeToParcel: address, city, stateAbbreviation, zipCode.
     */
    protected LenderModel$BusinessAddress(Parcel in) {
        address = in.readString();
        city = in.readString();
        stateAbbreviation = in.readString();
        zipCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(stateAbbreviation);
        dest.writeString(zipCode);
    }

}
