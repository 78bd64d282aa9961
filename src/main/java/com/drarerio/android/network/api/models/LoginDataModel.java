/*
 * Carries the outcome of a login request (status code, email and tokens), built either from
 * explicit values or from a UserResultModel response, and passed between Android components as a
 * Parcelable.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginDataModel implements Parcelable {

    private int mRequestStatusCode;

    private String mEmail;

    private String mAccessToken;

    private String mRefreshToken;

    /**
     * Leaves the refresh token null, because only the access token is supplied here.
     */
    public LoginDataModel(final int requestStatusCode, final String email, final String accessToken) {
        mRequestStatusCode = requestStatusCode;
        mEmail = email;
        mAccessToken = accessToken;
    }

    public LoginDataModel(final UserResultModel loginResponse) {
        mRequestStatusCode = loginResponse.getMetaData().getStatusCode();
        mEmail = loginResponse.getEmail();

        // A response without a token object yields null access and refresh tokens instead of
        // failing, so getAccessToken can return null.
        if (loginResponse.getToken() != null) {
            mAccessToken = loginResponse.getToken().accessToken;
            mRefreshToken = loginResponse.getToken().refreshToken;
        }
        else {
            mAccessToken = null;
            mRefreshToken = null;
        }
    }

    public final int getRequestStatusCode() {
        return mRequestStatusCode;
    }

    public final String getEmail() {
        return mEmail;
    }

    public final String getAccessToken() {
        return mAccessToken;
    }

    public static final Parcelable.Creator<LoginDataModel> CREATOR = new LoginDataModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes status code, email and access token in this order, and a reader of the parcel has
        // to consume them in the same order.
        dest.writeInt(mRequestStatusCode);
        dest.writeString(mEmail);
        dest.writeString(mAccessToken);
    }

}
