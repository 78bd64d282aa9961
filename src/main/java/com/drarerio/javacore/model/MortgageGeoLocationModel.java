/*
 * Extracts a single location (city, county, state, ZIP code and coordinates) from a JSON response
 * nested under result, then response, then location. It exposes the location as public fields that
 * can be passed between Android components as a Parcelable. The same fields move through
 * writeToParcel and the Parcel constructor in one fixed order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MortgageGeoLocationModel implements Parcelable,  CoregProduct {

    public String cityName;

    public String countyName;

    public double latitude;

    public double longitude;

    public String stateAbbreviation;

    public String stateName;

    public String zipCode;

    /**
     * Walks result, response and location one level at a time. If json or any level is missing,
     * every field keeps its default: null strings and 0.0 coordinates. For
     * {"result":{"response":{"location":{"zipCode":"12345"}}}}, zipCode is "12345", the other
     * strings are empty and both coordinates are NaN, because optString and optDouble fall back to
     * "" and NaN.
     */
    public MortgageGeoLocationModel(final JSONObject json) {

        if(json != null) {
            JSONObject jsonObject = json.optJSONObject("result");

            if (jsonObject != null) {
                jsonObject = jsonObject.optJSONObject("response");
                if (jsonObject != null) {
                    jsonObject = jsonObject.optJSONObject("location");
                    if (jsonObject != null) {

                        cityName = jsonObject.optString("cityName");
                        countyName = jsonObject.optString("countyName");
                        latitude = jsonObject.optDouble("latitude");
                        longitude = jsonObject.optDouble("longitude");
                        stateAbbreviation = jsonObject.optString("stateAbbreviation");
                        stateName = jsonObject.optString("stateName");
                        zipCode = jsonObject.optString("zipCode");
                    }
                }
            }

        }

    }

    public static final Parcelable.Creator<MortgageGeoLocationModel> CREATOR = new MortgageGeoLocationModelCreator();

    /**
     * Field order here must mirror writeToParcel exactly, with strings and doubles interleaved, or
     * values land in the wrong fields.
     */
    protected MortgageGeoLocationModel(Parcel in) {

        cityName = in.readString();
        countyName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        stateAbbreviation = in.readString();
        stateName = in.readString();
        zipCode = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(countyName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(stateAbbreviation);
        dest.writeString(stateName);
        dest.writeString(zipCode);

    }

    static final class MortgageGeoLocationModelCreator implements Parcelable.Creator<MortgageGeoLocationModel> {
        @Override
        public MortgageGeoLocationModel createFromParcel(Parcel in) {
            return new MortgageGeoLocationModel(in);
        }

        @Override
        public MortgageGeoLocationModel[] newArray(int size) {
            return new MortgageGeoLocationModel[size];
        }
    }
}
