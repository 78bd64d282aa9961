/*
 * Holds brand image URLs at two densities for three screen contexts: property detail, search list
 * and search map. The JSON constructor reads each context's "urlImage" object for its "hdpi" and
 * "xxhdpi" values. toJson writes back at most one context. The parcel carries all six fields.
 */
package com.drarerio.javacore.model.collaboration;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements Parcelable {
    public static final String PDP = "property-detail";
    public static final String SRP_LIST = "property-search-list";
    public static final String SRP_MAP = "property-search-map";
    public static final String IMAGE_FIELD = "urlImage";
    private String pdpImageUrl;
    private String srpListImageUrl;
    private String srpMapImageUrl;
    private String pdpImageUrlXxhdpi;
    private String srpListImageUrlXxhdpi;
    private String srpMapImageUrlXxhdpi;

    public BrandModel(JSONObject json) {
        // A null JSON object gives a model with all six URLs null.
        if(json != null) {
            JSONObject srpListJson = json.optJSONObject(SRP_LIST);
            // The context object and its "urlImage" must both be JSON objects; otherwise that
            // context's two URLs stay null.
            if(srpListJson != null && srpListJson.optJSONObject(IMAGE_FIELD) != null) {
                // optString returns "" for a missing density key, so a present "urlImage" always
                // leaves both fields non-null.
                srpListImageUrl = srpListJson.optJSONObject(IMAGE_FIELD).optString("hdpi");
                srpListImageUrlXxhdpi = srpListJson.optJSONObject(IMAGE_FIELD).optString("xxhdpi");
            }

            JSONObject srpMapJson = json.optJSONObject(SRP_MAP);
            if(srpMapJson != null && srpMapJson.optJSONObject(IMAGE_FIELD) != null) {
                srpMapImageUrl = srpMapJson.optJSONObject(IMAGE_FIELD).optString("hdpi");
                srpMapImageUrlXxhdpi = srpMapJson.optJSONObject(IMAGE_FIELD).optString("xxhdpi");
            }

            JSONObject pdpJson = json.optJSONObject(PDP);
            if(pdpJson != null && pdpJson.optJSONObject(IMAGE_FIELD) != null) {
                pdpImageUrl = pdpJson.optJSONObject(IMAGE_FIELD).optString("hdpi");
                pdpImageUrlXxhdpi = pdpJson.optJSONObject(IMAGE_FIELD).optString("xxhdpi");
            }
        }
    }


    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        JSONObject brandListImage = new JSONObject();
        // The list image wins over the detail image, and the map image is never written. For
        // example, a null list URL with a detail URL set gives
        // {"property-detail":{"urlImage":{"hdpi":…,"xxhdpi":…}}}.
        if(srpListImageUrl != null) {
            // The nested objects are attached before they are filled; put stores the object
            // itself, so the later puts show up in the result.
            jsonObject.put(SRP_LIST, brandListImage);
            JSONObject hdpiImage = new JSONObject();
            brandListImage.put(IMAGE_FIELD, hdpiImage);
            hdpiImage.put("hdpi", srpListImageUrl);
            hdpiImage.put("xxhdpi", srpListImageUrlXxhdpi);
        } else if(pdpImageUrl != null)  {
            jsonObject.put(PDP, brandListImage);
            JSONObject hdpiImage = new JSONObject();
            brandListImage.put(IMAGE_FIELD, hdpiImage);
            hdpiImage.put("hdpi", pdpImageUrl);
            hdpiImage.put("xxhdpi", pdpImageUrlXxhdpi);

        } else {
            // With neither a list nor a detail URL the method returns null, so callers must check
            // for null before use.
            jsonObject = null;
        }

        return jsonObject;
    }


    public static final Creator<BrandModel> CREATOR = new BrandModelCreator();

    /**
     * Reads in writeToParcel's order: detail, list and map at hdpi, then the same three at xxhdpi.
     */
    public BrandModel(Parcel parcel) {
        pdpImageUrl = parcel.readString();
        srpListImageUrl = parcel.readString();
        srpMapImageUrl = parcel.readString();
        pdpImageUrlXxhdpi = parcel.readString();
        srpListImageUrlXxhdpi = parcel.readString();
        srpMapImageUrlXxhdpi = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(pdpImageUrl);
        parcel.writeString(srpListImageUrl);
        parcel.writeString(srpMapImageUrl);
        parcel.writeString(pdpImageUrlXxhdpi);
        parcel.writeString(srpListImageUrlXxhdpi);
        parcel.writeString(srpMapImageUrlXxhdpi);
    }

	static final class BrandModelCreator implements Parcelable.Creator<BrandModel> {
		@Override
		public BrandModel createFromParcel(Parcel in) {
			return new BrandModel(in);
		}

		@Override
		public BrandModel[] newArray(int size) {
			return new BrandModel[size];
		}
	}
}
