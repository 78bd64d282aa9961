/*
 * Holds a user's rental resume (contact details, a last-updated text, the share flag and the
 * display fields to show). It is built from JSON and carried across components as a Parcelable.
 * The Parcel constructor and writeToParcel handle the six fields in the same order, ending with
 * the typed display-field list.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileRentalResumeModel implements Parcelable, CoregProduct {
    public static final Creator<UserProfileRentalResumeModel> CREATOR = new UserProfileRentalResumeModelCreator();
    private String mEmail;
    private String mName;
    private String mPhone;
    private String mLastUpdatedFormattedString;
    private boolean mShareRenterResume = false;
    private List<RentalResumeDisplayFieldModel> mDisplayFieldModelList;

    /**
     * Reads fields in writeToParcel's order; the share flag comes back from a byte, and any
     * non-zero value means true.
     */
    protected UserProfileRentalResumeModel(Parcel in) {
        mEmail = in.readString();
        mName = in.readString();
        mPhone = in.readString();
        mLastUpdatedFormattedString = in.readString();
        mShareRenterResume = in.readByte() != 0;
        mDisplayFieldModelList = in.createTypedArrayList(RentalResumeDisplayFieldModel.CREATOR);
    }

    public UserProfileRentalResumeModel(JSONObject resumeJsonObject) {
        mEmail = resumeJsonObject.optString("email");
        mName = resumeJsonObject.optString("name");
        mPhone = resumeJsonObject.optString("phone");
        mLastUpdatedFormattedString = resumeJsonObject.optString("lastUpdated");
        // Only the value 1 turns sharing on; a missing key falls back to 0, so it and any other
        // number such as 2 give false.
        mShareRenterResume = resumeJsonObject.optInt("shareRenterResume", 0) == 1;
        JSONArray displayFieldsJsonArray = resumeJsonObject.optJSONArray("display_fields");
        // Built even when "display_fields" is absent or empty, so a JSON-built model always has a
        // non-null, possibly empty list.
        List<RentalResumeDisplayFieldModel> displayFieldModelList = new ArrayList<>();
        if(displayFieldsJsonArray != null && displayFieldsJsonArray.length() > 0) {
            int length = displayFieldsJsonArray.length();
            JSONObject displayFieldJsonObject;
            for(int i=0; i<length; i++){
                // Non-object entries come back as null from optJSONObject and are passed to the
                // RentalResumeDisplayFieldModel constructor as null.
                displayFieldJsonObject = displayFieldsJsonArray.optJSONObject(i);
                displayFieldModelList.add(new RentalResumeDisplayFieldModel(displayFieldJsonObject));
            }
        }
        mDisplayFieldModelList = displayFieldModelList;
    }

    public final String getEmail() {
        return mEmail;
    }

    public final String getName() {
        return mName;
    }

    public final String getPhone() {
        return mPhone;
    }

    public final String getLastUpdatedFormattedString() {
        return mLastUpdatedFormattedString;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change what gets
     * parceled.
     */
    public final List<RentalResumeDisplayFieldModel> getDisplayFieldModelList() {
        return mDisplayFieldModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mLastUpdatedFormattedString);
        dest.writeByte((byte) (mShareRenterResume ? 1 : 0));
        dest.writeTypedList(mDisplayFieldModelList);
    }

	static final class UserProfileRentalResumeModelCreator implements Parcelable.Creator<UserProfileRentalResumeModel> {
		@Override
		public UserProfileRentalResumeModel createFromParcel(Parcel in) {
			return new UserProfileRentalResumeModel(in);
		}

		@Override
		public UserProfileRentalResumeModel[] newArray(int size) {
			return new UserProfileRentalResumeModel[size];
		}
	}
}
