/*
 * The Parcelable creator for RecipientModel. createFromParcel delegates to the model's Parcel
 * constructor, and newArray makes an empty array of the requested size.
 */
package com.drarerio.android.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads recipients from a parcel.
 */
class RecipientModelCreator implements Parcelable.Creator<RecipientEditText.RecipientModel> {

    @Override
    public RecipientEditText.RecipientModel createFromParcel(Parcel source) {
        return new RecipientEditText.RecipientModel(source);
    }

    @Override
    public RecipientEditText.RecipientModel[] newArray(int size) {
        return new RecipientEditText.RecipientModel[size];
    }
}
