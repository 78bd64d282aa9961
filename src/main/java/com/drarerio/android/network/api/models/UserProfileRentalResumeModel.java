/*
 * Holds a user's rental resume: contact details, a last-updated text, a share flag and the list of
 * form fields, each a RentalResumeDisplayFieldModel. parseJson reads these from the "result"
 * object of a server reply through the setters and builds a fresh field list on each call. equals
 * compares the contact data and then the field list element by element, which relies on
 * RentalResumeDisplayFieldModel.equals. The Parcel methods write and read the same fields in the
 * same order, handing each form field to its own CREATOR.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileRentalResumeModel implements Parcelable, JsonModel {
    private String mEmail;
    private String mName;
    private String mPhone;
    private String mLastUpdatedFormattedString;
    private boolean mShareRenterResume = false;
    /**
     * This is null until parseJson runs with a "result" object or a setter assigns it.
     */
    private List<RentalResumeDisplayFieldModel> mDisplayFieldModelList;

    public UserProfileRentalResumeModel() {
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // When "result" is absent or not an object, nothing is touched and every field keeps its current value.
        if (jsonObject.has("result")) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                return;
            }
            // optString without a fallback gives "" for an absent key, so after a successful parse
            // these four fields are never null even when the server omits them.
            setEmail(result.optString("email"));
            setName(result.optString("name"));
            setPhone(result.optString("phone"));
            setLastUpdatedFormattedString(result.optString("lastUpdated"));
            // Only a value of 1 turns sharing on; 0, any other number or a missing key gives
            // false.
            setShareRenterResume(result.optInt("shareRenterResume", 0) == 1);

            JSONArray displayArray = result.optJSONArray("display_fields");
            // A new list is built on every parse and replaces the old one, so a missing or empty
            // "display_fields" leaves an empty list, not null, and drops any earlier fields.
            List<RentalResumeDisplayFieldModel> displayFieldJsonModelList = new ArrayList<>();

            if (displayArray != null && displayArray.length() > 0) {
                for (int i = 0; i < displayArray.length(); i++) {
                    JSONObject displayJson = displayArray.optJSONObject(i);
                    displayFieldJsonModelList.add(new RentalResumeDisplayFieldModel(displayJson));
                }
            }

            setDisplayFieldModelList(displayFieldJsonModelList);
        }
    }

    public List<RentalResumeDisplayFieldModel> getDisplayFieldModelList() {
        return mDisplayFieldModelList;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getLastUpdatedFormattedString() {
        return mLastUpdatedFormattedString;
    }

    @Override
    public boolean equals(Object o) {
        // The list check uses List.equals, which compares sizes and then each pair of elements in
        // order, so the same fields in a different order make two resumes unequal.
        if (o instanceof UserProfileRentalResumeModel) {
            UserProfileRentalResumeModel rhs = (UserProfileRentalResumeModel) o;
            return TextUtils.equals(rhs.mEmail, mEmail) &&
                    TextUtils.equals(rhs.mName, mName) &&
                    TextUtils.equals(rhs.mPhone, mPhone) &&
                    TextUtils.equals(rhs.mLastUpdatedFormattedString, mLastUpdatedFormattedString) &&
                    rhs.mShareRenterResume == mShareRenterResume &&
                    (rhs.mDisplayFieldModelList == null
                            ? mDisplayFieldModelList == null
                            : rhs.mDisplayFieldModelList.equals(mDisplayFieldModelList));
        }
        return false;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setDisplayFieldModelList(List<RentalResumeDisplayFieldModel> displayFieldModelList) {
        mDisplayFieldModelList = displayFieldModelList;
    }

    public String getName() {
        return mName;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setLastUpdatedFormattedString(String lastUpdatedFormattedString) {
        mLastUpdatedFormattedString = lastUpdatedFormattedString;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public boolean isShareRenterResume() {
        return mShareRenterResume;
    }

    public void setShareRenterResume(boolean shareRenterResume) {
        mShareRenterResume = shareRenterResume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEmail);
        dest.writeString(this.mName);
        dest.writeString(this.mPhone);
        dest.writeString(this.mLastUpdatedFormattedString);
        dest.writeByte(this.mShareRenterResume ? (byte) 1 : (byte) 0);
        // The list may be null before parsing; Android's typed-list encoding marks that case, and
        // createTypedArrayList in the constructor turns it back into null.
        dest.writeTypedList(this.mDisplayFieldModelList);
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the two must change together.
     */
    protected UserProfileRentalResumeModel(Parcel in) {
        this.mEmail = in.readString();
        this.mName = in.readString();
        this.mPhone = in.readString();
        this.mLastUpdatedFormattedString = in.readString();
        this.mShareRenterResume = in.readByte() != 0;
        this.mDisplayFieldModelList = in.createTypedArrayList(RentalResumeDisplayFieldModel.CREATOR);
    }

    public static final Parcelable.Creator<UserProfileRentalResumeModel> CREATOR = new Parcelable.Creator<UserProfileRentalResumeModel>() {
        @Override
        public UserProfileRentalResumeModel createFromParcel(Parcel source) {
            return new UserProfileRentalResumeModel(source);
        }

        @Override
        public UserProfileRentalResumeModel[] newArray(int size) {
            return new UserProfileRentalResumeModel[size];
        }
    };
}
