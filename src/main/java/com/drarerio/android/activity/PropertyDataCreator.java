/*
 * Parcelable creator for NearbyMapActivity.PropertyData: reading hands the parcel to the
 * PropertyData constructor that takes one, and newArray returns an array of nulls of the requested
 * size.
 */
package com.drarerio.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads NearbyMapActivity's PropertyData back from a parcel.
 */
class PropertyDataCreator implements Parcelable.Creator<NearbyMapActivity.PropertyData> {

    @Override
    public NearbyMapActivity.PropertyData createFromParcel(Parcel in) {
        return new NearbyMapActivity.PropertyData(in);
    }

    @Override
    public NearbyMapActivity.PropertyData[] newArray(int size) {
        return new NearbyMapActivity.PropertyData[size];
    }
}
