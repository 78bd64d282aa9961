/*
 * Holds a property valuation, a date text and an estimated price, built from JSON or from a
 * Parcel. The Gson annotations use the same short keys that the JSON constructor reads.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ValuationModel implements Parcelable {

    public static final Creator<ValuationModel> CREATOR = new ValuationModelCreator();

    /**
     * Lets Gson map the "dtv" key onto this field, the same key the JSON constructor reads.
     */
    @SerializedName("dtv")
    private String date;

    @SerializedName("vprc")
    private long estimatedPrice;

    @Override
    public String toString() {
        // For example, a model built from empty JSON prints "Date:|Price:0", because optString
        // gives "" and optInt gives 0.
        return "Date:" + date + "|Price:" + estimatedPrice;
    }

    public ValuationModel(JSONObject valuationObject) {
        date = valuationObject.optString("dtv");
        // optInt returns an int, which is widened to the long field; a missing or non-numeric
        // "vprc" gives 0.
        estimatedPrice = valuationObject.optInt("vprc");
    }

    public final long getEstimatedPrice() {
        return estimatedPrice;
    }

    protected ValuationModel(Parcel in) {
        // Reads date, then price, matching the order in writeToParcel.
        date = in.readString();
        estimatedPrice = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeLong(estimatedPrice);
    }

	static final class ValuationModelCreator implements Parcelable.Creator<ValuationModel> {
		@Override
		public ValuationModel createFromParcel(Parcel in) {
			return new ValuationModel(in);
		}

		@Override
		public ValuationModel[] newArray(int size) {
			return new ValuationModel[size];
		}
	}
}
