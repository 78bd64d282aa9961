/*
 * Parses a product from a JSON object holding a "meta" object and a "result" object. The result
 * supplies display text, two flags, a code, hidden key/value fields and a list of form fields.
 * Metadata is built whether or not result exists; every other field is filled only when result is
 * present. The Parcel form carries the text, flags, code and display fields, written and read in
 * the same order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarerio.javacore.util.ParcelBooleanUtil;

public class CoregProductModel implements Parcelable, CoregProduct
{
	public static final Creator<CoregProductModel> CREATOR = new CoregProductModelCreator();

	private MetaDataModel metaData;

	private String disclaimer;

	private String productClass;

	private String text;

	private boolean checked;

	private boolean checkboxShown;

	private String code;

	private List<Pair<String, String>> hiddenFields;

	private List<FormFieldModel> displayFields;

	public CoregProductModel(final JSONObject coregProductObject)
	{
		JSONObject jsonObject = coregProductObject.optJSONObject("meta");
		metaData = new MetaDataModel(jsonObject);

		JSONObject resultObject = coregProductObject.optJSONObject("result");
		if (resultObject != null)
		{
			disclaimer = resultObject.optString("disclaimer");
			productClass = resultObject.optString("product_class", "");
			text = resultObject.optString("text");
			// Only the string "1" sets the flag; "0", "true" or a missing key all give false. The
			// checkbox flag below follows the same rule.
			checked = resultObject.optString("checked", "0").equals("1");
			// A missing code defaults to "0", which hasCode treats as having no code.
			code = resultObject.optString("code", "0");
			checkboxShown = resultObject.optString("show_checkbox", "0").equals("1");

			// Each key of hidden_fields is paired with its value as text, in the order the
			// object's key iterator returns them.
			hiddenFields = new ArrayList<Pair<String, String>>();
			final JSONObject hiddenFieldsObject = resultObject.optJSONObject("hidden_fields");

			if (hiddenFieldsObject != null)
			{
				Iterator<String> keys = hiddenFieldsObject.keys();
				while (keys.hasNext())
				{
					String key = keys.next();
					final Pair<String, String> keyValuePair = new Pair<String, String>(key, hiddenFieldsObject.optString(key));
					hiddenFields.add(keyValuePair);
				}
			}
			displayFields = new ArrayList<FormFieldModel>();
			JSONArray displayFieldsJsonArray = resultObject.optJSONArray("display_fields");

			if (displayFieldsJsonArray != null)
			{
				// Elements that are not objects are skipped, so an array holding one object and
				// one string gives one FormFieldModel.
				for (int index = 0; index < displayFieldsJsonArray.length(); index++)
				{
					JSONObject displayFieldJsonObject = displayFieldsJsonArray.optJSONObject(index);
					if (displayFieldJsonObject != null)
					{
						displayFields.add(new FormFieldModel(displayFieldJsonObject));
					}
				}
			}
		}


	}

	public final MetaDataModel getMetaData()
	{
		return metaData;
	}

	public final String getProductClass()
	{
		return productClass;
	}

	public final List<FormFieldModel> getDisplayFields()
	{
		return displayFields;
	}

	/**
	 * True for any code other than "0", e.g. "A12"; a result without a code falls back to "0" and
	 * gives false.
	 */
	public final boolean hasCode()
	{
		return !"0".equals(code);
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads the scalar fields in writeToParcel's order, then the display field list.
	 */
	public CoregProductModel(final Parcel in)
	{
		this.disclaimer = in.readString();
		this.productClass = in.readString();
		this.text = in.readString();
		this.checked = ParcelBooleanUtil.readBoolean(in);
		this.checkboxShown = ParcelBooleanUtil.readBoolean(in);
		this.code = in.readString();

		// readList appends into an existing list, so the list is created first.
		displayFields = new ArrayList<FormFieldModel>();
		in.readList(displayFields, FormFieldModel.class.getClassLoader());

	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeString(this.disclaimer);
		dest.writeString(this.productClass);
		dest.writeString(this.text);
		ParcelBooleanUtil.writeBoolean(dest, this.checked);
		ParcelBooleanUtil.writeBoolean(dest, this.checkboxShown);
		dest.writeString(this.code);
		// Written last so the reader consumes it after the scalar fields.
		dest.writeList(this.displayFields);

	}

	static final class CoregProductModelCreator implements Parcelable.Creator<CoregProductModel> {
		@Override
		public CoregProductModel createFromParcel(Parcel in) {
			return new CoregProductModel(in);
		}

		@Override
		public CoregProductModel[] newArray(int size) {
			return new CoregProductModel[size];
		}
	}
}
