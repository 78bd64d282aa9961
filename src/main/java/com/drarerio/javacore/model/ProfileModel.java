/*
 * Holds a user's profile: name, email, image, phone, one location, user type and a rental-resume
 * flag. It is parsed from JSON and passed between components as a Parcelable. Every field is
 * final, so the object does not change once either constructor has run. The JSON constructor keeps
 * only one entry of the "locationList" object. writeToParcel and the Parcel constructor move the
 * fields in one shared order and encode the user type as its ordinal.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.network.api.models.ProfileTypes;

import java.util.Iterator;

import org.json.JSONObject;

public class ProfileModel implements Parcelable, CoregProduct {

	public final String name;
	public final String email;
	public final String imgUri;
	public final String locationId;
	public final String location;
    public final String phone;
    public final ProfileTypes.UserType type;
    public final boolean showRentalResume;
	
	public ProfileModel(JSONObject jsonObject) {
		// The null fallback leaves these fields null, not "", when a key is missing.
		name = jsonObject.optString("name", null);
		email = jsonObject.optString("email", null);
		imgUri = jsonObject.optString("imgUri", null);
        phone = jsonObject.optString("phone", null);
        // Uses plain optString, so a missing "type" key passes "" to fromString.
        type = ProfileTypes.UserType.fromString(jsonObject.optString("type"));
		JSONObject locationListObject = jsonObject.optJSONObject("locationList");
		String _location = null;
		String _id = null;
		// Takes only the first key the iterator yields: the key becomes locationId and its value
		// becomes location, so {"12":"Town"} gives id "12" and location "Town". Both stay null
		// when the object is absent or has no keys.
		if (null != locationListObject) {
			Iterator<String> iterator = locationListObject.keys();
			if (iterator.hasNext()) {
				_id = iterator.next();
				_location = locationListObject.optString(_id, null);
			}
		}
		location = _location;
		locationId = _id;
        // Only the text "1" sets the flag. A JSON number 1 also works because optString turns it
        // into "1", while "true" leaves it false.
        showRentalResume = "1".equals(jsonObject.optString("showRentalResume"));
	}

    /**
     * The constant is the receiver of equals, so a null type gives false instead of throwing.
     */
    public final boolean isRealEstatePro() {
        return ProfileTypes.UserType.RealEstatePro.equals(type);
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(name);
    	dest.writeString(email);
    	dest.writeString(imgUri);
    	dest.writeString(location);
    	dest.writeString(locationId);
        dest.writeString(phone);
        // The enum travels as its ordinal, with -1 for null. Writer and reader must share the same
        // ProfileTypes.UserType constant order.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeByte(showRentalResume ? (byte) 1 : (byte) 0);
	}
	
	public static final Parcelable.Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {

		@Override
		public ProfileModel createFromParcel(Parcel source) {
			return new ProfileModel(source);
		}

		@Override
		public ProfileModel[] newArray(int size) {
			return new ProfileModel[size];
		}
	};

	/**
	 * Reads in writeToParcel's order, and an ordinal of -1 restores a null type.
	 */
	protected ProfileModel(Parcel source) {
        name = source.readString();
        email = source.readString();
        imgUri = source.readString();
        location = source.readString();
        locationId = source.readString();
        phone = source.readString();
        int ordinal = source.readInt();
        type = ordinal == -1 ? null : ProfileTypes.UserType.values()[ordinal];
        showRentalResume = source.readByte() != 0;
	}
}
