package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to hold label string from JSON.
 */
public class SearchListingModel$LabelStrings implements Parcelable
{
	@SerializedName("label")
	String label;

	/**
	 * The parcel holds only the label, so this constructor and writeToParcel must stay in step.
	 */
	protected SearchListingModel$LabelStrings(Parcel in)
	{
		label = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(label);
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation.
	 *
	 * @return a bitmask indicating the set of special object types marshaled
	 *         by the Parcelable.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<SearchListingModel$LabelStrings> CREATOR = new GalleryDelegate();

	public final String getLabel()
	{
		return label;
	}
}
