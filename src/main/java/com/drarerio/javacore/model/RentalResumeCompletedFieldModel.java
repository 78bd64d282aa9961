/*
 * Holds one entry of a renter resume's completed fields, carried between components as a
 * Parcelable. It keeps the JSON key plus the "value" and "display" strings read from that key's
 * object. The three strings are parceled in the order key, value, display, both when written and
 * when read.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RentalResumeCompletedFieldModel implements Parcelable {
    /**
     * json must be non-null because optString is called on it. A missing "value" or "display"
     * gives an empty string.
     */
    public RentalResumeCompletedFieldModel(String key, JSONObject json){
        mKey = key;
        mValue = json.optString("value");
        mDisplayString = json.optString("display");
    }

    public static final Creator<RentalResumeCompletedFieldModel> CREATOR = new RentalResumeCompletedFieldModelCreator();

    /**
     * Must read in the same order writeToParcel writes: key, value, display.
     */
    protected RentalResumeCompletedFieldModel(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
        mDisplayString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mDisplayString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getKey() {
        return mKey;
    }

    public final String getDisplayString() {
        return mDisplayString;
    }

    private String mKey;
    private String mValue;
    private String mLabel;
    private String mDisplayString;

	static final class RentalResumeCompletedFieldModelCreator implements Parcelable.Creator<RentalResumeCompletedFieldModel> {
		@Override
		public RentalResumeCompletedFieldModel createFromParcel(Parcel in) {
			return new RentalResumeCompletedFieldModel(in);
		}

		@Override
		public RentalResumeCompletedFieldModel[] newArray(int size) {
			return new RentalResumeCompletedFieldModel[size];
		}
	}
}
