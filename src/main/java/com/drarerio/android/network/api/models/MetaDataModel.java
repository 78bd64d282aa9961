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

    public MetaDataModel() {
    }

    public MetaDataModel(org.json.JSONObject json) {
        statusCode = json.optInt("statusCode");
        mobileProfileId = json.optString("mobileProfileId", null);
    }
}
