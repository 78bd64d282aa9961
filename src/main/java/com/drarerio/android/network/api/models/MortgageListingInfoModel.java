/*
 * Holds a home's zip code and price and carries them through a Parcel; both are final, so a
 * different home needs a new instance.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home that a long form starts from (a home's detail screen): its zip code and price, which
 * answer the form's questions of the same names.
 */
public class MortgageListingInfoModel implements Parcelable {

    private final String zipCode;
    private final long price;

    /**
     * Nothing is checked here: a null zip code or a zero price is stored and parcelled as given.
     */
    public MortgageListingInfoModel(String zipCode, long price) {
        this.zipCode = zipCode;
        this.price = price;
    }

    /**
     * Reads in writeToParcel's order, the string and then the long. The two sides must change
     * together, or the price is read from the wrong bytes.
     */
    protected MortgageListingInfoModel(Parcel in) {
        zipCode = in.readString();
        price = in.readLong();
    }

    public String getZipCode() {
        return zipCode;
    }

    public long getPrice() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipCode);
        dest.writeLong(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MortgageListingInfoModel> CREATOR = new Creator<MortgageListingInfoModel>() {
        @Override
        public MortgageListingInfoModel createFromParcel(Parcel in) {
            return new MortgageListingInfoModel(in);
        }

        @Override
        public MortgageListingInfoModel[] newArray(int size) {
            return new MortgageListingInfoModel[size];
        }
    };
}
