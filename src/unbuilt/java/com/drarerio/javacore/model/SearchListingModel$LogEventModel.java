package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * This class is used to hold log event models from JSON.
 */
public class SearchListingModel$LogEventModel implements Parcelable
{
	private static final String VIEW_SEARCH_NAME = "view-search";
	private static final String VIEW_DETAIL_NAME = "view-detail";
	private static final String PHONE_NAME = "phone";
	private static final String CLICK_DIRECTIONS = "click-directions";
	public ILogEvent viewSearchEvent;
	public ILogEvent viewDetailEvent;
	public ILogEvent phoneEvent;
	public ILogEvent directionsEvent;

	/**
	 * Default Constructor
	 */
	public SearchListingModel$LogEventModel()
	{
	}

	/**
	 * Initializes this model from JSON.
	 *
	 * @param jsonObject
	 */
	public SearchListingModel$LogEventModel(JSONObject jsonObject)
	{
		JSONObject eventObject;

		// Each event is optional. A missing key, or a value that is not an object, leaves that
		// event null.
		eventObject = jsonObject.optJSONObject(VIEW_SEARCH_NAME);
		viewSearchEvent = eventObject != null ? new ILogEvent(eventObject) : null;

		eventObject = jsonObject.optJSONObject(VIEW_DETAIL_NAME);
		viewDetailEvent = eventObject != null ? new ILogEvent(eventObject) : null;

		eventObject = jsonObject.optJSONObject(PHONE_NAME);
		phoneEvent = eventObject != null ? new ILogEvent(eventObject) : null;

		eventObject = jsonObject.optJSONObject(CLICK_DIRECTIONS);
		directionsEvent = eventObject != null ? new ILogEvent(eventObject) : null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Written in a fixed order that the Parcel constructor reads back. A null event is written
		// as null and restored as null.
		dest.writeParcelable(viewSearchEvent, 0);
		dest.writeParcelable(viewDetailEvent, 0);
		dest.writeParcelable(phoneEvent, 0);
		dest.writeParcelable(directionsEvent, 0);
	}

	public static final Parcelable.Creator<SearchListingModel$LogEventModel> CREATOR = new TransitionCallbackAdapter();

	public SearchListingModel$LogEventModel(Parcel in)
	{
		// The order must match writeToParcel.
		viewSearchEvent = in.readParcelable(ILogEvent.class.getClassLoader());
		viewDetailEvent = in.readParcelable(ILogEvent.class.getClassLoader());
		phoneEvent = in.readParcelable(ILogEvent.class.getClassLoader());
		directionsEvent = in.readParcelable(ILogEvent.class.getClassLoader());
	}
}
