/*
 * Serves as the Parcelable.Creator for UserProfileDelegate$ScreenUserProfileModel. The model's own
 * Parcel constructor reads a parcel back, and it must read the values in the order they were
 * written.
 */
package com.drarerio.android.delegate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the profile form's unsaved input.
 */
class ScreenUserProfileModelCreator implements Parcelable.Creator<UserProfileDelegate$ScreenUserProfileModel> {

    @Override
    public UserProfileDelegate$ScreenUserProfileModel createFromParcel(Parcel source) {
        return new UserProfileDelegate$ScreenUserProfileModel(source);
    }

    @Override
    public UserProfileDelegate$ScreenUserProfileModel[] newArray(int size) {
        return new UserProfileDelegate$ScreenUserProfileModel[size];
    }
}
