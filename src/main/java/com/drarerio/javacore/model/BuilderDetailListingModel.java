/*
 * Holds a builder community listing. The JSON constructor lets the base class fill the shared
 * listing fields first. It then reads community contact, sales-office and count fields, builds the
 * plan and spec collections, and builds two titled string modules for amenities and special
 * offers. Plans and specs are handed to BuilderDetailListingPropertiesModel, which stamps each
 * entry with this listing's city and state. The object is flattened into a Parcel and rebuilt
 * through CREATOR. After the base class's own portion, the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuilderDetailListingModel extends DetailListingBaseModel {

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BuilderDetailListingModel> CREATOR = new BuilderDetailListingModelCreator();
    public static final String UNIQUE_ID_FORMAT = "%d:%s:%s:%s";
    private String communityName;
    private String communityPhone;
    private String builderLogoURL;
    private String communityDirections;
    private String officeStreetAddress;
    private String officeCityName;
    private String officeStateCode;
    private String officeZipCode;
    private String officeHours;
    private int planCount;
    private int specCount;
    private BuilderDetailListingPropertiesModel planModel;
    private BuilderDetailListingPropertiesModel specModel;
    private String communityPropertyTypes;
    private List<String> communityAmenities;
    private List<String> communitySpecialOffers;
    private String communityAmenitiesModuleTitle;
    private String communitySpecialOffersModuleTitle;
    private String communityBuilderName;

    /**
     * Leaves every field at its default, so the list and model getters return null until something
     * sets them.
     */
    public BuilderDetailListingModel() {
    }

    /**
     * Missing string keys become empty strings through optString, except mobileSiteUrl, which
     * stays null when "murl" is absent. Missing counts become 0.
     */
    public BuilderDetailListingModel(String nodeIdFactor, final JSONObject json) {
        super(nodeIdFactor, json);
        // Set to 1 for every listing built from JSON.
        isCommunity = 1;
        previousPriceChange = json.optLong("ppc");
        previousPriceDate = json.optString("ppd");
        dateSold = json.optString("dts");
        mobileSiteUrl = json.optString("murl", null);

        communityName = json.optString("communityName");
        communityPhone = json.optString("communityPhone");
        builderLogoURL = json.optString("builderLogoURL");
        communityDirections = json.optString("communityDirections");

        officeStreetAddress = json.optString("officeStreetAddress");
        officeCityName = json.optString("officeCityName");
        officeStateCode = json.optString("officeStateCode");
        officeZipCode = json.optString("officeZipCode");
        officeHours = json.optString("officeHours");
        communityBuilderName = json.optString("builderName");
        planCount = json.optInt("planCount", 0);
        specCount = json.optInt("specCount", 0);

        // The plan collection is built only when planCount is positive and "plans" is an array. A
        // count of 0 with a filled array, or a count of 3 with no array, both leave planModel
        // null.
        if (planCount > 0) {
            final JSONArray plansJsonArray = json.optJSONArray("plans");
            if (plansJsonArray != null) {
                // The listing's city and state are handed to every plan entry, so each one carries
                // the community's location.
                planModel = new BuilderDetailListingPropertiesModel(plansJsonArray, getCity(), getState());
            }
        }

        // Uses the same rule as plans: specModel stays null unless specCount > 0 and "specs" is an
        // array.
        if (specCount > 0) {
            final JSONArray specsJsonArray = json.optJSONArray("specs");
            if (specsJsonArray != null) {
                specModel = new BuilderDetailListingPropertiesModel(specsJsonArray, getCity(), getState());
            }
        }

        // Map out the module data
        communityPropertyTypes = json.optString("communityPropertyTypes");
        // Each module is an object with a "lbl" title and a "data" array. When the object is
        // missing, both title and list stay null. When only the array is missing, the title is set
        // but the list stays null.
        JSONObject communityAmenitiesJson = json.optJSONObject("communityAmenities");
        if (communityAmenitiesJson != null) {
            communityAmenitiesModuleTitle = communityAmenitiesJson.optString("lbl");
            JSONArray amenitiesArray = communityAmenitiesJson.optJSONArray("data");
            if (amenitiesArray != null) {
                final int amenitiesLen = amenitiesArray.length();
                communityAmenities = new ArrayList<>(amenitiesLen);

                for (int i = 0; i < amenitiesLen; ++i) {
                    // optString converts a non-string element to its text, e.g. the number 5
                    // becomes "5".
                    String amenity = amenitiesArray.optString(i);
                    if (amenity != null) {
                        this.communityAmenities.add(amenity);
                    }
                }
            }
        }

        // Special offers follow the same lbl/data layout and null rules as amenities.
        JSONObject specialOffers = json.optJSONObject("communitySpecialOffers");
        if (specialOffers != null) {
            communitySpecialOffersModuleTitle = specialOffers.optString("lbl");
            JSONArray specialOffersArray = specialOffers.optJSONArray("data");
            if (specialOffersArray != null) {
                final int specialOffersLen = specialOffersArray.length();
                communitySpecialOffers = new ArrayList<>(specialOffersLen);

                for (int i = 0; i < specialOffersLen; ++i) {
                    String specialOffer = specialOffersArray.optString(i);
                    if (specialOffer != null) {
                        communitySpecialOffers.add(specialOffer);
                    }
                }
            }
        }
    }

    /**
     * Reads the base class's portion first, then this class's fields in writeToParcel order.
     * Reordering either side shifts every later value.
     */
    protected BuilderDetailListingModel(Parcel in) {
        super(in);
        communityName = in.readString();
        communityBuilderName = in.readString();
        communityPhone = in.readString();
        builderLogoURL = in.readString();
        communityDirections = in.readString();

        officeStreetAddress = in.readString();
        officeCityName = in.readString();
        officeStateCode = in.readString();
        officeZipCode = in.readString();
        officeHours = in.readString();

        planCount = in.readInt();
        specCount = in.readInt();

        // A null written by writeParcelable is read back as null, so a missing plan or spec
        // collection survives the round trip.
        planModel = in.readParcelable(BuilderDetailListingPropertiesModel.class.getClassLoader());
        specModel = in.readParcelable(BuilderDetailListingPropertiesModel.class.getClassLoader());

        communityPropertyTypes = in.readString();
        // A list written as null comes back as null, matching the JSON path where the module is
        // absent.
        communityAmenities = in.createStringArrayList();
        communitySpecialOffers = in.createStringArrayList();
        communityAmenitiesModuleTitle = in.readString();
        communitySpecialOffersModuleTitle = in.readString();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The base class writes first, so the Parcel constructor's super(in) consumes exactly its
        // own values.
        super.writeToParcel(dest, flags);
        dest.writeString(communityName);
        dest.writeString(communityBuilderName);
        dest.writeString(communityPhone);
        dest.writeString(builderLogoURL);
        dest.writeString(communityDirections);

        dest.writeString(officeStreetAddress);
        dest.writeString(officeCityName);
        dest.writeString(officeStateCode);
        dest.writeString(officeZipCode);
        dest.writeString(officeHours);

        // Counts are stored apart from the models, so a count can be non-zero while its model is
        // null.
        dest.writeInt(planCount);
        dest.writeInt(specCount);

        dest.writeParcelable(planModel, flags);
        dest.writeParcelable(specModel, flags);

        dest.writeString(communityPropertyTypes);
        dest.writeStringList(communityAmenities);
        dest.writeStringList(communitySpecialOffers);
        dest.writeString(communityAmenitiesModuleTitle);
        dest.writeString(communitySpecialOffersModuleTitle);
    }

    @Override
    public final String getPreviousPriceDate() {
        return previousPriceDate;
    }

    @Override
    public final void setPreviousPriceDate(final String previousPriceDate) {
        this.previousPriceDate = previousPriceDate;
    }

    @Override
    public final String getDateSold() {
        return dateSold;
    }

    @Override
    public final void setDateSold(final String dateSold) {
        this.dateSold = dateSold;
    }

    public final String getCommunityName() {
        return communityName;
    }

    public final void setCommunityName(final String communityName) {
        this.communityName = communityName;
    }

    public final String getCommunityPhone() {
        return communityPhone;
    }

    public final void setCommunityPhone(final String communityPhone) {
        this.communityPhone = communityPhone;
    }

    public final String getCommunityDirections() {
        return communityDirections;
    }

    public final void setCommunityDirections(final String communityDirections) {
        this.communityDirections = communityDirections;
    }

    public final String getOfficeStreetAddress() {
        return officeStreetAddress;
    }

    public final String getOfficeCityName() {
        return officeCityName;
    }

    public final String getOfficeStateCode() {
        return officeStateCode;
    }

    public final String getOfficeZipCode() {
        return officeZipCode;
    }

    public final String getOfficeHours() {
        return officeHours;
    }

    /**
     * Reports the count from JSON, which can differ from the size of the plan model's list. For
     * example, planCount 4 with two object entries in "plans" gives two entries.
     */
    public final int getPlanCount() {
        return planCount;
    }

    public final int getSpecCount() {
        return specCount;
    }

    /**
     * Null when the JSON had no amenities object or no data array inside it.
     */
    public final List<String> getCommunityAmenities() {
        return communityAmenities;
    }

    public final List<String> getCommunitySpecialOffers() {
        return communitySpecialOffers;
    }

    public final String getCommunityAmenitiesModuleTitle() {
        return communityAmenitiesModuleTitle;
    }

    public final String getCommunitySpecialOffersModuleTitle() {
        return communitySpecialOffersModuleTitle;
    }

    public final String getCommunityBuilderName() {
        return communityBuilderName;
    }

    public final void setCommunityBuilderName(final String communityBuilderName) {
        this.communityBuilderName = communityBuilderName;
    }

    public final BuilderDetailListingPropertiesModel getSpecModel() {
        return specModel;
    }

    public final BuilderDetailListingPropertiesModel getPlanModel() {
        return planModel;
    }

	/**
	 * Static creator referenced by CREATOR; newArray supports Parcel's typed array reads.
	 */
	static final class BuilderDetailListingModelCreator implements Parcelable.Creator<BuilderDetailListingModel> {
		@Override
		public BuilderDetailListingModel createFromParcel(Parcel in) {
			return new BuilderDetailListingModel(in);
		}

		@Override
		public BuilderDetailListingModel[] newArray(int size) {
			return new BuilderDetailListingModel[size];
		}
	}
}
