/*
 * Builds a LoginDataModel from a Parcel by passing one int and two strings to its constructor.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a LoginDataModel back in the order that writeToParcel writes it.
 */
public class LoginDataModelCreator implements Parcelable.Creator<LoginDataModel> {

    @Override
    public LoginDataModel createFromParcel(Parcel source) {
        // Java evaluates arguments left to right, so the reads run int, string, string.
        return new LoginDataModel(source.readInt(), source.readString(), source.readString());
    }

    @Override
    public LoginDataModel[] newArray(int size) {
        return new LoginDataModel[size];
    }
}
