/*
 * Holds a signed-in user's profile as read from a server JSON reply, and carries it between
 * Android components as a Parcelable. parseJson fills the public fields from the first object of
 * the "result" array. The location comes from the first key/value pair of "locationList".
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, with the
 * user type carried as its enum ordinal.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileModel implements Parcelable, JsonModel {

    public String name;
    public String email;
    public String imgUri;
    public String location;
    public String locationId;
    public String phone;
    public ProfileTypes.UserType type;
    public boolean showRentalResume;

    public ProfileModel() {
    }

    public ProfileModel(JSONObject jasonObject) {
        parseJson(jasonObject);
    }

    @Override
    public void parseJson(final JSONObject jsonObject) {
        // If "result" is missing, or its first element is not an object, parseJson changes no
        // field.
        JSONArray array = jsonObject.optJSONArray("result");
        if (array != null) {
            JSONObject obj = array.optJSONObject(0);
            if (obj != null) {
                name = obj.optString("name", null);
                email = obj.optString("email", null);
                imgUri = obj.optString("imgUri", null);
                phone = obj.optString("phone", null);
                type = ProfileTypes.UserType.fromString(obj.optString("type"));
                {
                    String key = null;
                    String value = null;
                    JSONObject locObject = obj.optJSONObject("locationList");
                    if (locObject != null) {
                        Iterator<String> keyIterator = locObject.keys();

                        // only the first entry of the location list is used
                        if (keyIterator.hasNext()) {
                            key = keyIterator.next();
                            value = locObject.optString(key, null);
                        }
                    }
                    // location is set on every parse, becoming null when "locationList" is absent
                    // or empty, while locationId below is replaced only when a non-empty key was
                    // found, so an earlier id survives a reply without locations.
                    location = value;

                    if (!TextUtils.isEmpty(key)) {
                        locationId = key;
                    }
                }

                // A missing key gives an empty string here, so the flag is false unless the value
                // reads as "1".
                showRentalResume = "1".equals(obj.optString("showRentalResume"));
            }
        }
    }

    public boolean isRealEstatePro() {
        return ProfileTypes.UserType.RealEstatePro.equals(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.imgUri);
        dest.writeString(this.location);
        dest.writeString(this.locationId);
        dest.writeString(this.phone);
        // -1 stands for a null type; any other number is the ordinal that the Parcel constructor
        // maps back through values(), so both sides depend on the enum's constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeByte(this.showRentalResume ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read exactly the fields writeToParcel writes, in the same order; adding a field to one
     * without the other shifts every later read.
     */
    protected ProfileModel(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.imgUri = in.readString();
        this.location = in.readString();
        this.locationId = in.readString();
        this.phone = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : ProfileTypes.UserType.values()[tmpType];
        this.showRentalResume = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProfileModel> CREATOR = new Parcelable.Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel source) {
            return new ProfileModel(source);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };
}
