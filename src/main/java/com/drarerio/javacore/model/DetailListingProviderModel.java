/*
 * Extends the generic module to pull provider details out of a listing module's "data" array. Each
 * labelled entry is matched case-insensitively against the label constants, and its value is
 * routed to a field. Object-valued entries fill the provided-by or broker pairs; string-valued
 * entries fill the agent, phone, source and broker fields. The base constructor still builds the
 * generic sub-module tree from the same array. Parceling writes the base part first, then nine
 * strings and the label queue.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailListingProviderModel extends DetailListingModule
{

	public static final Parcelable.Creator<DetailListingProviderModel> CREATOR = new DetailListingProviderModelCreator();

	/**
	 * Labels are compared with equalsIgnoreCase, so "agent phone" also matches AGENT_PHONE.
	 */
	public static final String AGENT = "Agent";
	public static final String SOURCE = "Source";
	public static final String BROKER = "Broker";
	public static final String AGENT_PHONE = "Agent Phone";
	public static final String BROKER_PHONE = "Broker Phone";
	public static final String PROVIDER = "Provided By";
	public static final String SOURCE_URL = "SourceUrl";

	private String phoneNumber;
	private String brokerName;
	private String sourceName;
	private String logoUrl;
	private String providerAgentName;
	/**
	 * Holds every non-empty label in array order, including labels that match no constant or carry
	 * empty data.
	 */
	private ArrayList<String> queue;
    private String sourceUrl;
    private String providedByAgent;
	private String brokerPhone;
	private String providedByUrl;

    public DetailListingProviderModel(final JSONObject module)
	{
		super(module);
		queue = new ArrayList<String>();

		// The module may carry a "data" array. When it is missing, no fields are set and queue
		// stays empty.
		JSONArray innerModules = module.optJSONArray("data");
		if (innerModules == null)
			return;
		// iterate over the array assigning values accordingly.
		for (int i = 0; i < innerModules.length(); i++)
		{
			JSONObject jsonObj = innerModules.optJSONObject(i);

			if (jsonObj == null)
				continue;

			String title = jsonObj.optString("lbl");

			if (TextUtils.isEmpty(title))
				continue;

			// The label is queued before its value is checked, so it is queued even when the value
			// is later skipped.
			queue.add(title);

			JSONObject dataObject = jsonObj.optJSONObject("data");
			// An object value carries its own "data" and "lbl". For Provided By these become the
			// URL and agent name; for Broker they become the logo URL and broker name. Other
			// labels with object values set nothing.
			if (dataObject != null)
			{
				// parse nested data object
				if (title.equalsIgnoreCase(PROVIDER))
				{
					this.providedByUrl = dataObject.optString("data");
					this.providedByAgent = dataObject.optString("lbl");
				}
				else if (title.equalsIgnoreCase(BROKER))
				{
					this.logoUrl = dataObject.optString("data");
					this.brokerName = dataObject.optString("lbl");
				}

			}
			else
			{
				// A non-object value is read as text, and an empty or missing value skips the
				// entry. When a label repeats, the later entry overwrites the earlier value.
				String data = jsonObj.optString("data");

				if (TextUtils.isEmpty(data))
					continue;
				else if (title.equalsIgnoreCase(AGENT))
					providerAgentName = data;
				else if (title.equalsIgnoreCase(AGENT_PHONE))
					phoneNumber = data;
				else if (title.equalsIgnoreCase(SOURCE))
					sourceName = data;
				else if (title.equalsIgnoreCase(SOURCE_URL))
					sourceUrl = data;
				else if (title.equalsIgnoreCase(BROKER_PHONE))
					brokerPhone = data;
				else if(title.equalsIgnoreCase(BROKER)) //if Broker is returned as a String.
				{
					// Broker may arrive as an object (name plus logo) or as a plain string; in the
					// string case only brokerName is set.
					brokerName = data;
				}

			}
		}
	}

	public final String getPhoneNumber()
	{
		return phoneNumber;
	}

	public final String getBrokerName()
	{
		return brokerName;
	}

	public final String getSourceName()
	{
		return sourceName;
	}

	public final void setSourceUrl(final String sourceUrl){ this.sourceUrl = sourceUrl; }

	/**
	 * Writes the field that getProvidedByUrl returns, replacing any value taken from the Provided
	 * By entry.
	 */
	public final void setAgentProfileUrl(final String agentProfileUrl){ this.providedByUrl = agentProfileUrl; }

	public final String getSourceUrl()
	{
		return sourceUrl;
	}

	public final String getLogoUrl()
	{
		return logoUrl;
	}

	public final String getProviderAgentName()
	{
		return providerAgentName;
	}

	public final String getProvidedByAgent()
	{
		return providedByAgent;
	}

	public final String getProvidedByUrl()
	{
		return providedByUrl;
	}

	public final String getBrokerPhone()
	{
		return brokerPhone;
	}

	/**
	 * Returns the live list, so callers' edits change what is parceled.
	 */
	public final ArrayList<String> getQueue()
	{
		return queue;
	}


	/**
	 * The base part is read first, matching writeToParcel.
	 */
	private DetailListingProviderModel(final Parcel in)
	{
		super(in);
		// Nine strings follow the base portion in a fixed order, with sourceUrl fourth and
		// providerAgentName last. Any change here must be mirrored in writeToParcel.
		this.phoneNumber = in.readString();
		this.brokerName = in.readString();
		this.sourceName = in.readString();
		this.sourceUrl = in.readString();
		this.logoUrl = in.readString();
		this.providedByAgent = in.readString();
		this.providedByUrl = in.readString();
		this.brokerPhone = in.readString();
		this.providerAgentName = in.readString();

		// readStringList fills an existing list, so one is created first.
		this.queue = new ArrayList<String>();
		in.readStringList(this.queue);

	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.brokerName);
		dest.writeString(this.sourceName);
		dest.writeString(this.sourceUrl);
		dest.writeString(this.logoUrl);
		dest.writeString(this.providedByAgent);
		dest.writeString(this.providedByUrl);
		dest.writeString(this.brokerPhone);
		dest.writeString(this.providerAgentName);

		dest.writeStringList(this.queue);

	}

	static final class DetailListingProviderModelCreator implements Parcelable.Creator<DetailListingProviderModel> {
		@Override
		public DetailListingProviderModel createFromParcel(Parcel in) {
			return new DetailListingProviderModel(in);
		}

		@Override
		public DetailListingProviderModel[] newArray(int size) {
			return new DetailListingProviderModel[size];
		}
	}
}
