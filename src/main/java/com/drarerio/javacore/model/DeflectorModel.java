/*
 * Reads a deflector module from JSON. Title and description come from the module itself. Type,
 * label, URL parts and tracking data come from the first entry of its buttonFieldList. The button
 * URL is parsed with android.net.Uri, keeping its scheme and one query parameter whose name
 * depends on the button type. Instances are parceled through CREATOR, and the Parcel constructor
 * reads in writeToParcel's order.
 */
package com.drarerio.javacore.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeflectorModel implements Parcelable
{

    public static final Creator<DeflectorModel> CREATOR = new DeflectorModelCreator();
    private String title;
    private String description;
    private String urlScheme;
    private String urlHash;
    private String trackingJsonString;
    private String buttonLabel;
    private String deflectorType;

    public DeflectorModel(final JSONObject deflectorModuleObject)
    {
        this.title = deflectorModuleObject.optString("title");
        this.description = deflectorModuleObject.optString("description");
        final JSONArray buttonFieldArray = deflectorModuleObject.optJSONArray("buttonFieldList");
        // With no button array, or an empty one, only title and description are set and every
        // other field stays null.
        if (buttonFieldArray != null && buttonFieldArray.length() > 0)
        {
            final JSONObject surveyJSONObject = buttonFieldArray.optJSONObject(0);
            // always parse the first button in the array
            deflectorType = surveyJSONObject.optString("type");
            buttonLabel = surveyJSONObject.optString("label");
            // A missing url gives Uri.parse(""), whose scheme and query parameters are null.
            Uri url = Uri.parse(surveyJSONObject.optString("url"));
            // getQueryParameter throws for opaque URIs such as mailto:a. The catch lets
            // construction continue with urlScheme already set and urlHash left null.
            try
            {
                urlScheme = url.getScheme();
                // For type "agentDirectory" the query parameter named "url" is kept, otherwise
                // "urlHash". For example, a query of urlHash=ab12 with another type stores "ab12".
                if (!TextUtils.isEmpty(deflectorType) && deflectorType.equals("agentDirectory"))
                {
                    urlHash = url.getQueryParameter("url");
                }
                else
                {
                    urlHash = url.getQueryParameter("urlHash");
                }
            }
            catch (Exception e)
            {
                final String class_name = DeflectorModel.this.getClass().getName();
            }

            // The tracking object is kept as JSON text so it can be written to a Parcel as a plain
            // string.
            JSONObject trackingJSONObject = surveyJSONObject.optJSONObject("tracking");
            if (trackingJSONObject != null)
            {
                trackingJsonString = trackingJSONObject.toString();
            }
        }
    }


    /**
     * Reads six strings in the order writeToParcel writes them.
     */
    protected DeflectorModel(final Parcel in)
    {
        this.title = in.readString();
        this.description = in.readString();
        this.deflectorType = in.readString();
        this.urlScheme = in.readString();
        this.urlHash = in.readString();
        this.trackingJsonString = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.deflectorType);
        dest.writeString(this.urlScheme);
        dest.writeString(this.urlHash);
        dest.writeString(this.trackingJsonString);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final String getDescription()
    {
        return this.description;
    }

    public final String getUrlScheme()
    {
        return this.urlScheme;
    }

    public final String getUrlHash()
    {
        return this.urlHash;
    }

    public final String getTrackingJsonString()
    {
        return this.trackingJsonString;
    }

    public final String getButtonLabel()
    {
        return this.buttonLabel;
    }

	static final class DeflectorModelCreator implements Parcelable.Creator<DeflectorModel> {
		@Override
		public DeflectorModel createFromParcel(Parcel in) {
			return new DeflectorModel(in);
		}

		@Override
		public DeflectorModel[] newArray(int size) {
			return new DeflectorModel[size];
		}
	}
}
