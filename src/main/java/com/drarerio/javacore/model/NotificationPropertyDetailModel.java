/*
 * Holds one property listing delivered in a notification. It is built from a JSON object with
 * short keys and passed between Android components as a Parcelable. The JSON constructor reads
 * each key with org.json's lenient opt getters, so a missing key gives an empty string, zero or
 * false instead of throwing. Tag lists go through parseLabelList and open houses through
 * OpenHouseModel. writeToParcel and the Parcel constructor must list the fields in the same order
 * and types, and CREATOR joins them. toSearchListing copies the fields onto a new
 * SearchListingModel, so code that works with search results can show the listing.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationPropertyDetailModel implements Parcelable {
    private String propertyId;
    private String apartmentNumber;
    private String streetName;
    private String streetAddress;
    private String streetNumber;
    private String zip;
    private String city;
    private String state;
    /**
     * Each plain value and its Min/Max pair come from separate keys (for example "bd", "bdn",
     * "bdx") and are stored independently. Nothing here checks that the value lies between them or
     * that the minimum is at most the maximum.
     */
    private int bedrooms;
    private int bedroomsMin;
    private int bedroomsMax;
    /**
     * Bathrooms are floats so that half baths survive: "ba":"2.5" gives 2.5f.
     */
    private float bathrooms;
    private float bathroomsMin;
    private float bathroomsMax;
    private int squareFeet;
    private int squareFeetMin;
    private int squareFeetMax;
    /**
     * Prices are longs read with optLong, so a value above Integer.MAX_VALUE, such as 3000000000,
     * is kept whole.
     */
    private long price;
    private long priceMin;
    private long priceMax;
    private long prevPriceChange;
    private String prevPriceDate;
    private String indexType;
    private String propertyType;
    private String propertyStatus;
    private String pictureUrl;
    private String dateSold;
    private String listingType;
    private boolean subsidized;
    private double lat;
    private double lon;
    private int daysOnDrarerio;
    private boolean builder;
    private boolean featured;
    private int rank;
    /**
     * Null when the JSON has no non-empty "oh" array, but an empty list after a Parcel round trip,
     * so readers must handle both.
     */
    private List<OpenHouseModel> openHouses;
    /**
     * Neither constructor leaves this null: parseLabelList and the Parcel constructor both create
     * a list.
     */
    private List<String> tags;
    private List<String> timeSensitiveTags;

    /**
     * picLocationUrlBase is prefixed to the picture path. A missing string key becomes "", a
     * missing number becomes 0 and a missing boolean becomes false.
     */
    public NotificationPropertyDetailModel(String picLocationUrlBase, JSONObject jsonSearchObject) {
        propertyId = jsonSearchObject.optString("id");
        apartmentNumber = jsonSearchObject.optString("apt");
        streetName = jsonSearchObject.optString("str");
        streetAddress = jsonSearchObject.optString("std");
        streetNumber = jsonSearchObject.optString("stn");
        zip = jsonSearchObject.optString("zip");
        city = jsonSearchObject.optString("cy");
        state = jsonSearchObject.optString("st");
        bedrooms = jsonSearchObject.optInt("bd");
        bedroomsMin = jsonSearchObject.optInt("bdn");
        bedroomsMax = jsonSearchObject.optInt("bdx");
        // Read as a string and then parsed, so both a JSON number 2.5 and a string "2.5" work, and
        // a missing key falls back to "0" and gives 0.0. A value that is not numeric makes the
        // parse throw NumberFormatException out of the constructor; the same applies to lat and
        // lon.
        bathrooms = Float.parseFloat(jsonSearchObject.optString("ba", "0"));
        bathroomsMin = Float.parseFloat(jsonSearchObject.optString("ban", "0"));
        bathroomsMax = Float.parseFloat(jsonSearchObject.optString("bax", "0"));
        squareFeet = jsonSearchObject.optInt("sq");
        squareFeetMin = jsonSearchObject.optInt("sqn");
        squareFeetMax = jsonSearchObject.optInt("sqx");
        price = jsonSearchObject.optLong("prc");
        priceMin = jsonSearchObject.optLong("prn");
        priceMax = jsonSearchObject.optLong("prx");
        prevPriceChange = jsonSearchObject.optLong("ppc");
        prevPriceDate = jsonSearchObject.optString("ppd");
        tags = parseLabelList(jsonSearchObject,"tags");
        timeSensitiveTags = parseLabelList(jsonSearchObject,"timeSensitiveTags");
        indexType = jsonSearchObject.optString("idt");
        propertyType = jsonSearchObject.optString("pt");
        propertyStatus = jsonSearchObject.optString("sta");
        // Joined with no separator: base "B/" and "pl" "p.jpg" give "B/p.jpg". When "pl" is
        // missing the result is just the base.
        pictureUrl = picLocationUrlBase + jsonSearchObject.optString("pl");
        dateSold = jsonSearchObject.optString("dts");
        listingType = jsonSearchObject.optString("lt");
        subsidized = jsonSearchObject.optBoolean("subsidized");
        lat = Double.parseDouble(jsonSearchObject.optString("lat", "0"));
        lon = Double.parseDouble(jsonSearchObject.optString("lon", "0"));
        daysOnDrarerio = jsonSearchObject.optInt("dtp");
        builder = jsonSearchObject.optBoolean("builder");
        featured = jsonSearchObject.optBoolean("ft");
        rank = jsonSearchObject.optInt("rank");

        // openHouses stays null for a missing or empty array. Elements that are not JSON objects
        // are skipped, so [obj, 5, obj] yields two models.
        final JSONArray openHouseArray = jsonSearchObject.optJSONArray("oh");
        if (openHouseArray != null && openHouseArray.length() > 0) {
            openHouses = new ArrayList<OpenHouseModel>();
            for (int jointOpenHouseIndex = 0; jointOpenHouseIndex < openHouseArray.length(); jointOpenHouseIndex++) {
                final JSONObject jsonObject = openHouseArray.optJSONObject(jointOpenHouseIndex);
                if (jsonObject != null) {
                    openHouses.add(new OpenHouseModel(jsonObject));
                }
            }
        }
    }

    /**
     * Collects the "label" string from each object in the array under labelKey and drops empty
     * labels: [{"label":"New"},{"label":""}] gives ["New"]. It returns an empty list, not null,
     * when the key is missing or does not hold an array.
     */
    private static List<String> parseLabelList(JSONObject jsonSearchObject, String labelKey) {
        String tag;
        List<String> labelStrings = new ArrayList<String>();
        final JSONArray jsonArray = jsonSearchObject.optJSONArray(labelKey);
        if (jsonArray != null) {
            final int numTags = jsonArray.length();
            for (int tagIndex=0; tagIndex < numTags; tagIndex++) {
                // optString gives "" when an element has no "label" key, and the check below then
                // drops it.
                tag = jsonArray.optJSONObject(tagIndex).optString("label");
                if (! TextUtils.isEmpty(tag)) {
                    labelStrings.add(tag);
                }
            }
        }
        return labelStrings;
    }

    /**
     * Must read fields in the exact order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the object.
     */
    public NotificationPropertyDetailModel(Parcel in) {
        propertyId = in.readString();
        apartmentNumber = in.readString();
        streetName = in.readString();
        streetAddress = in.readString();
        streetNumber = in.readString();
        zip = in.readString();
        city = in.readString();
        state = in.readString();
        bedrooms = in.readInt();
        bedroomsMin = in.readInt();
        bedroomsMax = in.readInt();
        bathrooms = in.readFloat();
        bathroomsMin = in.readFloat();
        bathroomsMax = in.readFloat();
        squareFeet = in.readInt();
        squareFeetMin = in.readInt();
        squareFeetMax = in.readInt();
        price = in.readLong();
        priceMin = in.readLong();
        priceMax = in.readLong();
        prevPriceChange = in.readLong();
        prevPriceDate = in.readString();
        // readStringList fills an existing list, so an empty one is created first. openHouses
        // below is prepared the same way for readList.
        tags = new ArrayList<String>();
        in.readStringList(tags);
        timeSensitiveTags = new ArrayList<String>();
        in.readStringList(timeSensitiveTags);
        indexType = in.readString();
        propertyType = in.readString();
        this.propertyStatus = in.readString();
        pictureUrl = in.readString();
        openHouses = new ArrayList<OpenHouseModel>();
        in.readList(openHouses, null);
        dateSold = in.readString();
        listingType = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        subsidized = in.readByte() != 0;
        lat = in.readDouble();
        lon = in.readDouble();
        daysOnDrarerio = in.readInt();
        builder = in.readByte() != 0;
        featured = in.readByte() != 0;
        rank = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<NotificationPropertyDetailModel> CREATOR = new NotificationPropertyDetailModelCreator();

    /**
     * flags is not used; every field is written as a plain value in the order the Parcel
     * constructor mirrors.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(propertyId);
        out.writeString(apartmentNumber);
        out.writeString(streetName);
        out.writeString(streetAddress);
        out.writeString(streetNumber);
        out.writeString(zip);
        out.writeString(city);
        out.writeString(state);
        out.writeInt(bedrooms);
        out.writeInt(bedroomsMin);
        out.writeInt(bedroomsMax);
        out.writeFloat(bathrooms);
        out.writeFloat(bathroomsMin);
        out.writeFloat(bathroomsMax);
        out.writeInt(squareFeet);
        out.writeInt(squareFeetMin);
        out.writeInt(squareFeetMax);
        out.writeLong(price);
        out.writeLong(priceMin);
        out.writeLong(priceMax);
        out.writeLong(prevPriceChange);
        out.writeString(prevPriceDate);
        out.writeStringList(tags);
        out.writeStringList(timeSensitiveTags);
        out.writeString(indexType);
        out.writeString(propertyType);
        out.writeString(propertyStatus);
        out.writeString(pictureUrl);
        out.writeList(openHouses);
        out.writeString(dateSold);
        out.writeString(listingType);
        out.writeByte((byte) (subsidized ? 1 : 0));
        out.writeDouble(lat);
        out.writeDouble(lon);
        out.writeInt(daysOnDrarerio);
        out.writeByte((byte) (builder ? 1 : 0));
        out.writeByte((byte) (featured ? 1 : 0));
        out.writeInt(rank);
    }

    /**
     * Builds a fresh SearchListingModel field by field from the given model. Booleans and the
     * picture URL are reshaped to fit the listing's setters.
     */
    public static SearchListingModel toSearchListing(NotificationPropertyDetailModel notificationPropertyDetailModel) {
        final SearchListingModel searchListingModel = new SearchListingModel();
        searchListingModel.setPropertyId(notificationPropertyDetailModel.propertyId);
        searchListingModel.setAptNumber(notificationPropertyDetailModel.apartmentNumber);
        // The names cross over: streetName (key "str") becomes the display name, and streetAddress
        // (key "std") becomes the listing's street name.
        searchListingModel.setStreetDisplayName(notificationPropertyDetailModel.streetName);
        searchListingModel.setStreetName(notificationPropertyDetailModel.streetAddress);
        searchListingModel.setStreetNumber(notificationPropertyDetailModel.streetNumber);
        searchListingModel.setZip(notificationPropertyDetailModel.zip);
        searchListingModel.setCity(notificationPropertyDetailModel.city);
        searchListingModel.setState(notificationPropertyDetailModel.state);
        searchListingModel.setBedrooms(notificationPropertyDetailModel.bedrooms);
        searchListingModel.setBedroomsMin(notificationPropertyDetailModel.bedroomsMin);
        searchListingModel.setBedroomsMax(notificationPropertyDetailModel.bedroomsMax);
        searchListingModel.setBathrooms(notificationPropertyDetailModel.bathrooms);
        searchListingModel.setBathroomsMax(notificationPropertyDetailModel.bathroomsMax);
        searchListingModel.setBathroomsMin(notificationPropertyDetailModel.bathroomsMin);
        searchListingModel.setSquareFeet(notificationPropertyDetailModel.squareFeet);
        searchListingModel.setSqftMin(notificationPropertyDetailModel.squareFeetMin);
        searchListingModel.setSqftMax(notificationPropertyDetailModel.squareFeetMax);
        searchListingModel.setPrice(notificationPropertyDetailModel.price);
        searchListingModel.setPriceMin(notificationPropertyDetailModel.priceMin);
        searchListingModel.setPriceMax(notificationPropertyDetailModel.priceMax);
        searchListingModel.setPreviousPriceChange(notificationPropertyDetailModel.prevPriceChange);
        searchListingModel.setPreviousPriceDate(notificationPropertyDetailModel.prevPriceDate);
        searchListingModel.setIndexType(notificationPropertyDetailModel.indexType);
        searchListingModel.setPropertyType(notificationPropertyDetailModel.propertyType);
        searchListingModel.setPropertyStatus(notificationPropertyDetailModel.propertyStatus);
        searchListingModel.setOpenHouseModelList(notificationPropertyDetailModel.openHouses);
        searchListingModel.setSquareFeet(notificationPropertyDetailModel.squareFeet);
        // A picture list holding this single URL is set only when pictureUrl is non-empty.
        // Otherwise the listing keeps whatever picture list SearchListingModel starts with.
        if (! TextUtils.isEmpty(notificationPropertyDetailModel.pictureUrl)) {
            ArrayList<String> pictureList = new ArrayList<String>(1);
            pictureList.add(notificationPropertyDetailModel.pictureUrl);
            searchListingModel.setPictureList(pictureList);
        }
        searchListingModel.setDateSold(notificationPropertyDetailModel.dateSold);
        searchListingModel.setListingType(notificationPropertyDetailModel.listingType);
        searchListingModel.setSubsidized(notificationPropertyDetailModel.subsidized);
        searchListingModel.setLatitude(notificationPropertyDetailModel.lat);
        searchListingModel.setLongitude(notificationPropertyDetailModel.lon);
        searchListingModel.setDaysOnDrarerio(notificationPropertyDetailModel.daysOnDrarerio);
        searchListingModel.setTagLabels(notificationPropertyDetailModel.tags);
        searchListingModel.setTimeSensitiveTagLabels(notificationPropertyDetailModel.timeSensitiveTags);
        // builder and featured are stored on the listing as ints, with true as 1 and false as 0.
        searchListingModel.setBuilder(notificationPropertyDetailModel.builder ? 1 : 0);
        searchListingModel.setFeatured(notificationPropertyDetailModel.featured ? 1 : 0);
        searchListingModel.setRankValue(notificationPropertyDetailModel.rank);
        return searchListingModel;
    }

	/**
	 * createFromParcel hands the Parcel to the Parcel constructor, and newArray returns an array
	 * of nulls of the requested size.
	 */
	static final class NotificationPropertyDetailModelCreator implements Parcelable.Creator<NotificationPropertyDetailModel> {
		@Override
		public NotificationPropertyDetailModel createFromParcel(Parcel in) {
			return new NotificationPropertyDetailModel(in);
		}

		@Override
		public NotificationPropertyDetailModel[] newArray(int size) {
			return new NotificationPropertyDetailModel[size];
		}
	}
}
