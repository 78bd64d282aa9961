/*
 * Holds the profile form's unsaved input (name, phone, location name, location id and the user
 * type spinner position) and flattens it to a Parcel, so it can be put in a saved-state Bundle and
 * read back. writeToParcel and the Parcel constructor must keep the same field order, because the
 * Parcel carries no field names.
 */
package com.drarerio.android.delegate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * View/Save UserProfileModel (that is displayed when editing profile) across lifecycle events
 */
class UserProfileDelegate$ScreenUserProfileModel implements Parcelable {

    private String mName;
    private String mPhone;
    private String mLocationName;
    private String mLocationID;
    /**
     * Spinner position, not a type string. It is 0 when never set.
     */
    private int mUserType;

    public static final Creator<UserProfileDelegate$ScreenUserProfileModel> CREATOR = new ScreenUserProfileModelCreator();


    public UserProfileDelegate$ScreenUserProfileModel() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null Parcel leaves the
     * strings null and the type 0.
     */
    public UserProfileDelegate$ScreenUserProfileModel(Parcel in) {
        if (in != null) {
            mName = in.readString();
            mPhone = in.readString();
            mLocationName = in.readString();
            mLocationID = in.readString();
            mUserType = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mLocationName);
        dest.writeString(mLocationID);
        dest.writeInt(mUserType);
    }

    /**
     * True if any text field is non-empty. mUserType is ignored, so a model holding only a spinner
     * position counts as having no data.
     */
    public final boolean hasData() {
        return !TextUtils.isEmpty(mName) || !TextUtils.isEmpty(mPhone) || !TextUtils.isEmpty(mLocationName) || !TextUtils.isEmpty(mLocationID);
    }

    public final String getName() {
        return mName;
    }

    public final String getPhone() {
        return mPhone;
    }

    public final String getLocationName() {
        return mLocationName;
    }

    public final String getLocationId() {
        return mLocationID;
    }

    public final int getUserType() {
        return mUserType;
    }

    public final void setName(String name) {
        this.mName = name;
    }

    public final void setPhone(String phone) {
        this.mPhone = phone;
    }

    public final void setLocationName(String locationName) {
        this.mLocationName = locationName;
    }

    public final void setLocationId(String locationId) {
        this.mLocationID = locationId;
    }

    public final void setUserType(int type) {
        this.mUserType = type;
    }
}
