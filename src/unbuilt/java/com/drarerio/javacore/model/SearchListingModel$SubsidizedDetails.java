package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

import org.json.JSONObject;

/**
 * Holds one subsidized housing entry, built from JSON, a parcel or a wearable DataMap.
 */
public class SearchListingModel$SubsidizedDetails implements Parcelable
{
	static final String RESIDENTS = "residents";
	static final String INCOME = "income";
	static final String DISPLAY_VALUE = "displayValue";
	static final String INCOME_MESSAGE = "incomeMessage";

	public static final Parcelable.Creator<SearchListingModel$SubsidizedDetails> CREATOR = new PlaybackSettings();

	private int residents;
	private String income;
	private String displayValue;
	private String incomeMessage;

	public SearchListingModel$SubsidizedDetails(JSONObject details)
	{
		// optInt and optString give 0 and an empty string for missing keys, so none of these
		// fields is null from this path.
		residents = details.optInt(RESIDENTS);
		income = details.optString(INCOME);
		displayValue = details.optString(DISPLAY_VALUE);
		incomeMessage = details.optString(INCOME_MESSAGE);
	}

	public SearchListingModel$SubsidizedDetails()
	{

	}

	public SearchListingModel$SubsidizedDetails(Parcel in)
	{
		// The order must match writeToParcel: residents, income, displayValue.
		residents = in.readInt();
		income = in.readString();
		displayValue = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(residents);
		out.writeString(income);
		out.writeString(displayValue);
	}

	public static SearchListingModel$SubsidizedDetails fromDataMap(DataMap dataMap)
	{
		SearchListingModel$SubsidizedDetails model = new SearchListingModel$SubsidizedDetails();
		// Unlike the JSON path, missing string keys give null here.
		model.residents = dataMap.getInt(RESIDENTS, 0);
		model.income = dataMap.getString(INCOME);
		model.displayValue = dataMap.getString(DISPLAY_VALUE);
		return model;
	}

	public final DataMap toDataMap()
	{
		DataMap dataMap = new DataMap();
		dataMap.putInt(RESIDENTS, residents);
		dataMap.putString(INCOME, income);
		dataMap.putString(DISPLAY_VALUE, displayValue);
		return dataMap;
	}

	public final int getResidents()
	{
		return residents;
	}

	public final String getIncome()
	{
		return income;
	}

	public final String getDisplayValue()
	{
		return displayValue;
	}
}
