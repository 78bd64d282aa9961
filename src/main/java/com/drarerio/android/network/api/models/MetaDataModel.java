/*
 * Carries a response's status code and mobile profile id, built from the meta JSON or read back
 * from a Parcel; the no-arg constructor leaves 0 and null.
 */
package com.drarerio.android.network.api.models;

/**
 * The "meta" part of a mobile API response.
 */
public class MetaDataModel implements android.os.Parcelable {

    private int statusCode;
    private String mobileProfileId;

    /**
     * Reads in the order writeToParcel writes: the int first, then the string. Swapping the order
     * on one side alone misreads the Parcel.
     */
    protected MetaDataModel(android.os.Parcel in) {
        statusCode = in.readInt();
        mobileProfileId = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(mobileProfileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetaDataModel> CREATOR = new Creator<MetaDataModel>() {
        @Override
        public MetaDataModel createFromParcel(android.os.Parcel in) {
            return new MetaDataModel(in);
        }

        @Override
        public MetaDataModel[] newArray(int size) {
            return new MetaDataModel[size];
        }
    };

    public int getStatusCode() {
        return statusCode;
    }

    public String getMobileProfileId() {
        return mobileProfileId;
    }

    public MetaDataModel() {
    }

    public MetaDataModel(org.json.JSONObject json) {
        // A missing statusCode reads as 0 and a missing mobileProfileId as null, e.g.
        // {"statusCode":200} gives 200 and null.
        statusCode = json.optInt("statusCode");
        mobileProfileId = json.optString("mobileProfileId", null);
    }
}
