package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listings taken from hidden_fields.recommended_properties, parceled as one typed list.
 */
public class RentalPostLeadExperienceCoregProductModel$RentalRecommendedPropertiesModel
        extends RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel {

    RentalPostLeadExperienceCoregProductModel$RentalRecommendedPropertiesModel(Parcel parcel) {
        mRecommendedProperties = parcel.createTypedArrayList(SearchListingModel.CREATOR);
    }

    /**
     * getJSONArray throws when the key is missing or is not an array, and so does a non-object
     * entry. Either is caught below, and the list keeps any entries added before the failure.
     */
    public RentalPostLeadExperienceCoregProductModel$RentalRecommendedPropertiesModel(JSONObject json) {
        try {
            JSONArray properties = json.getJSONArray("recommended_properties");
            if (properties != null && properties.length() > 0) {
                for (int i = 0; i < properties.length(); i++) {
                    JSONObject prop = properties.getJSONObject(i);
                    SearchListingModel property = new SearchListingModel();
                    // "pb" sets the thumbnail first. A non-empty gallery replaces it with its
                    // first entry below.
                    property.setThumbnail(prop.optString("pb", null));
                    property.setPictureCount(prop.optInt("pcn"));
                    property.setPropertyId(prop.optString("id"));
                    // optString returns "" for a missing key, so toLowerCase always has a string.
                    property.setIndexType(prop.optString("idt").toLowerCase());
                    property.setPropertyType(prop.optString("pt", null));
                    property.setLatitude(prop.optDouble("lat"));
                    property.setLongitude(prop.optDouble("lon"));
                    property.setStreetDisplayName(prop.optString("std", null));
                    property.setStreetNumber(prop.optString("stn"));
                    property.setStreetName(prop.optString("str"));
                    property.setCity(prop.optString("cy", null));
                    property.setState(prop.optString("st", null));
                    property.setZip(prop.optString("zip", null));
                    // Bathroom counts arrive as strings, for example "1.5" becomes 1.5f. A missing
                    // key parses as 0.
                    property.setBathroomsMin(Float.parseFloat(prop.optString("ban", "0")));
                    property.setBathroomsMax(Float.parseFloat(prop.optString("bax", "0")));
                    property.setBedroomsMin(prop.optInt("bdn"));
                    property.setBedroomsMax(prop.optInt("bdx"));
                    property.setPriceMin(prop.optLong("prn", 0L));
                    property.setPriceMax(prop.optLong("prx", 0L));
                    property.setPrice(prop.optLong("prc", 0L));
                    JSONArray gallery = prop.optJSONArray("gallery");
                    if (gallery != null && gallery.length() > 0) {
                        property.setThumbnail(gallery.optString(0));
                    }
                    mRecommendedProperties.add(property);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static final Parcelable.Creator<RentalPostLeadExperienceCoregProductModel$RentalRecommendedPropertiesModel> CREATOR
            = new RentalRecommendedPropertiesModelCreator();

    @Override
    public final ArrayList<SearchListingModel> getSearchListings() {
        return mRecommendedProperties;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mRecommendedProperties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts empty so the JSON constructor can append to it. The parcel constructor replaces it.
     */
    private ArrayList<SearchListingModel> mRecommendedProperties = new ArrayList<>();
    static final String MODULE = "recommended_properties";
}
