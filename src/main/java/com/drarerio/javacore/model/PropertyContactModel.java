/*
 * Builds a contact form description from a JSON object and carries it between Android components
 * as a Parcelable. The JSON constructor fills the form-field list, keeps the whole "tracking"
 * object as its JSON text, and reads "pixelUrl". The Parcel constructor and writeToParcel move the
 * same three fields in the same order, and both sides must keep that order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the email form fields, tracking JSON and pixel URL of a property contact.
 */
public class PropertyContactModel implements Parcelable {
    protected PropertyContactModel(Parcel in) {
        this.emailFieldList = in.createTypedArrayList(FormFieldModel.CREATOR);
        trackingJsonString = in.readString();
        pixelURL = in.readString();
    }

    public PropertyContactModel(JSONObject jsonObject) {
        JSONArray emailFieldList = jsonObject.optJSONArray("emailFieldList");

        if(emailFieldList != null) {
            for(int pos = 0; pos < emailFieldList.length(); pos++) {
                JSONObject formField = emailFieldList.optJSONObject(pos);
                // Field initializers run before this body, so emailFieldList is already an empty
                // ArrayList here even though it is declared further down.
                this.emailFieldList.add(new FormFieldModel(formField));
            }
        }
        JSONObject tracking = jsonObject.optJSONObject("tracking");
        if(tracking != null) {
            // Stays null when "tracking" is absent or is not an object; only the serialized text
            // is kept, so a reader has to parse it again.
            trackingJsonString = tracking.toString();
        }

        // optString yields an empty string, not null, when "pixelUrl" is missing.
        pixelURL = jsonObject.optString("pixelUrl");
    }

    public static final Parcelable.Creator<PropertyContactModel> CREATOR = new PropertyContactModelCreator();

    private List<FormFieldModel> emailFieldList = new ArrayList<>();
    private String trackingJsonString;
    private String pixelURL;

    public final List<FormFieldModel> getEmailFieldList() {
        return emailFieldList;
    }

    public final String getTrackingJsonString() {
        return trackingJsonString;
    }

    public final String getPixelURL() {
        return pixelURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: list, tracking text, pixel URL.
        dest.writeTypedList(emailFieldList);
        dest.writeString(trackingJsonString);
        dest.writeString(pixelURL);
    }

	static final class PropertyContactModelCreator implements Parcelable.Creator<PropertyContactModel> {
		@Override
		public PropertyContactModel createFromParcel(Parcel in) {
			return new PropertyContactModel(in);
		}

		@Override
		public PropertyContactModel[] newArray(int size) {
			return new PropertyContactModel[size];
		}
	}
}
