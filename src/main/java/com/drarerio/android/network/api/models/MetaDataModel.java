package com.drarerio.android.network.api.models;

/**
 * The "meta" part of a mobile API response.
 */
public class MetaDataModel {

    private int statusCode;
    private String mobileProfileId;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMobileProfileId() {
        return mobileProfileId;
    }
}
