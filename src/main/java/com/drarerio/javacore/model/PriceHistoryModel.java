/*
 * Reads one price history event from JSON and moves it through a Parcel as three strings followed
 * by two longs; the Parcel constructor reads the values back in the order writeToParcel writes
 * them.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One event of a listing's price history (an entry of the detail JSON's "prh"): its date
 * (yyyy-MM-dd), type (listed, sold, price change...), source, price and price change.
 */
public class PriceHistoryModel implements Parcelable {

    private final String date;
    private final String type;
    private final String source;
    private final long price;
    private final long change;

    public PriceHistoryModel(JSONObject json) {
        // With no fallback, a missing date is "", while type and source below are null when
        // missing.
        date = json.optString("date");
        type = json.optString("type", null);
        source = json.optString("source", null);
        // A missing price or change reads as 0.
        price = json.optLong("price");
        change = json.optLong("change");
    }

    protected PriceHistoryModel(Parcel in) {
        // The order must match writeToParcel exactly: date, type, source, price, change; a
        // mismatch would misread every later value.
        date = in.readString();
        type = in.readString();
        source = in.readString();
        price = in.readLong();
        change = in.readLong();
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public long getPrice() {
        return price;
    }

    public long getChange() {
        return change;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(source);
        dest.writeLong(price);
        dest.writeLong(change);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to recreate events from a Parcel.
     */
    public static final Parcelable.Creator<PriceHistoryModel> CREATOR = new Parcelable.Creator<PriceHistoryModel>() {
        @Override
        public PriceHistoryModel createFromParcel(Parcel in) {
            return new PriceHistoryModel(in);
        }

        @Override
        public PriceHistoryModel[] newArray(int size) {
            return new PriceHistoryModel[size];
        }
    };
}
