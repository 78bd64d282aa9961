/*
 * Parses a labelled detail module into a tree. A module whose "data" is a non-empty array becomes
 * a parent with one child per object element; otherwise its "data" is kept as text. Each node
 * parcels its title, its data and its child list, and the children are written recursively through
 * that list.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarerio.javacore.util.StringSanitizer;

public class DetailListingModule implements Parcelable
{

	public static final Creator<DetailListingModule> CREATOR = new DetailListingModuleCreator();
	private ArrayList<DetailListingModule> subModules;
	private String title;
	private String data;

	public DetailListingModule(final JSONObject module)
	{
		title = StringSanitizer.sanitize(module.optString("lbl"));

		JSONArray innerModules = module.optJSONArray("data");
		// Only one of data or subModules is set. For example, {"lbl":"Beds","data":"3"} gives data
		// "3" and null subModules, while an empty array also takes the optString path.
		if (innerModules == null || innerModules.length() == 0)
		{
			data = module.optString("data");
		}
		else
		{
			subModules = new ArrayList<DetailListingModule>();
			// Non-object elements are skipped, so there may be fewer children than array elements.
			for (int i = 0, length = innerModules.length(); i < length; i++)
			{
				final JSONObject jsonObj = innerModules.optJSONObject(i);
				if (jsonObj != null)
				{
					DetailListingModule subModule = new DetailListingModule(jsonObj);
					subModules.add(subModule);
				}
			}
		}
	}

	public final ArrayList<DetailListingModule> getSubModules()
	{
		return subModules;
	}

	public final String getData()
	{
		return data;
	}

	public final String getTitle()
	{
		return title;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public DetailListingModule(final Parcel in)
	{
		this.title = in.readString();
		this.data = in.readString();
		// A null list written by writeList is read back as null, so leaf nodes keep null
		// subModules.
		this.subModules = in.readArrayList(DetailListingModule.class.getClassLoader());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeString(this.title);
		dest.writeString(this.data);
		dest.writeList(this.subModules);

	}

	static final class DetailListingModuleCreator implements Parcelable.Creator<DetailListingModule> {
		@Override
		public DetailListingModule createFromParcel(Parcel in) {
			return new DetailListingModule(in);
		}

		@Override
		public DetailListingModule[] newArray(int size) {
			return new DetailListingModule[size];
		}
	}
}
