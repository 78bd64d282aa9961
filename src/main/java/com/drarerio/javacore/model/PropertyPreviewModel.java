/*
 * Turns a search-result listing JSON, plus an optional price-change object, into a property
 * preview and passes it between Android components as a Parcelable. The JSON constructor
 * normalizes raw values. Prices are stripped to digits through parsePrice, tag arrays become lists
 * through parseStringList, and schedule entries become OpenHouse objects sorted by start time.
 * Community data fills the min and max ranges. The Parcel constructor and writeToParcel share one
 * field order, and OpenHouse follows the same pattern for a single Date, while formattedPrice is
 * only filled later through its setter.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarerio.javacore.constants.CoreConst;

public class PropertyPreviewModel implements Parcelable {

    protected PropertyPreviewModel(Parcel in) {
        propertyId = in.readString();
        communityName = in.readString();
        streetAddress = in.readString();
        street = in.readString();
        city = in.readString();
        state = in.readString();
        // Prices come back as ints here, matching writeInt; prevPrice alone is a long.
        price = in.readInt();
        minPrice = in.readInt();
        maxPrice = in.readInt();
        bedrooms = in.readInt();
        minBedrooms = in.readInt();
        maxBedrooms = in.readInt();
        bathrooms = in.readFloat();
        minBathrooms = in.readFloat();
        maxBathrooms = in.readFloat();
        squareFeet = in.readInt();
        minSquareFeet = in.readInt();
        maxSquareFeet = in.readInt();
        pictureUrl = in.readString();
        tags = in.createStringArrayList();
        timeSensitiveTags = in.createStringArrayList();
        searchType = in.readString();
        // A list written as null reads back null; the JSON constructor leaves openHouses null when
        // there is no non-empty schedule.
        openHouses = in.createTypedArrayList(PropertyPreviewModel.OpenHouse.CREATOR);
        formattedPrice = in.readString();
        priceChange = in.readString();
        prevPrice = in.readLong();
        dateSold = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeByte in
        // writeToParcel.
        isCommunity = in.readByte() != 0;
        isIncomeRestricted = in.readByte() != 0;
        subsidizedDetails = in.createTypedArrayList(SearchListingModel.SubsidizedDetails.CREATOR);
        propertyStatus = in.readString();
        noticeOfDefault = in.readByte() != 0;
        builderName = in.readString();
    }

    public static final Parcelable.Creator<PropertyPreviewModel> CREATOR = new PropertyPreviewModelCreator();

    private String propertyId;
    private String communityName;
    private String streetAddress;
    private String street;
    private String city;
    private String state;
    private int price;
    private int minPrice;
    private int maxPrice;
    private int bedrooms;
    private int minBedrooms;
    private int maxBedrooms;
    private float bathrooms;
    private float minBathrooms;
    private float maxBathrooms;
    private int squareFeet;
    private int minSquareFeet;
    private int maxSquareFeet;
    private String pictureUrl;
    private List<String> tags;
    private List<String> timeSensitiveTags;
    private String searchType;
    private List<OpenHouse> openHouses;
    private String formattedPrice;
    private String priceChange;
    private long prevPrice;
    private String dateSold;
    private boolean isCommunity;
    private boolean isIncomeRestricted;
    private List<SearchListingModel.SubsidizedDetails> subsidizedDetails;
    private String propertyStatus;
    private boolean noticeOfDefault;
    private String builderName;

    /**
     * One formatter is shared by every OpenHouse. Locale.US keeps parsing independent of the
     * device language, while the time zone is still the device default.
     */
    static final SimpleDateFormat OPEN_HOUSE_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public PropertyPreviewModel(JSONObject listing, JSONObject priceChangeObj) {
        super();

        // These are set explicitly so that a null listing still yields false for all three flags;
        // every other field keeps its default of null or zero.
        this.isCommunity = false;
        this.isIncomeRestricted = false;
        this.noticeOfDefault = false;

        if (listing != null) {
            // optString turns missing keys into empty strings, so these fields are "" rather than
            // null for a listing that lacks them; keys read through optInt fall back to 0.
            propertyId = listing.optString("propertyId");
            streetAddress = listing.optString("streetAddress");
            street = listing.optString("street");
            city = listing.optString("city");
            state = listing.optString("state");
            bedrooms = listing.optInt("bedrooms");
            // optString supplies "0" only when the key is missing; a value that is present but not
            // numeric makes parseFloat throw NumberFormatException out of the constructor.
            bathrooms = Float.parseFloat(listing.optString("bathrooms", "0"));
            squareFeet = listing.optInt("sqft");
            // A numeric JSON price comes back from optString as text and goes through the same
            // stripping as a formatted one.
            price = parsePrice(listing.optString("price"));
            tags = parseStringList(listing,"nonTimeSensitiveTags");
            timeSensitiveTags = parseStringList(listing, "timeSensitiveTags");

            if (listing.has("searchType")) {
                // Lowercasing lets the comparison below catch "Rental" or "RENTAL" too; if the key
                // is absent, searchType stays null.
                searchType = listing.optString("searchType").toLowerCase();
                if(searchType.equals("rental")) {
                    searchType = CoreConst.FOR_RENT_LC;
                }
            }
            dateSold = listing.optString("dateSold");

            JSONArray pictureUrlArray = listing.optJSONArray("pictureUrl");

            if (pictureUrlArray != null && pictureUrlArray.length() > 0) {
                // take the value stored under the last key of the first entry
                JSONArray keys = pictureUrlArray.optJSONObject(0).names();
                // Only the first array entry is read; any later entries are ignored.
                pictureUrl = pictureUrlArray.optJSONObject(0).optString(keys.optString(keys.length() - 1));
            }

            JSONArray openHouseArray = listing.optJSONArray("schedule");
            if (openHouseArray != null && openHouseArray.length() > 0) {

                // The list is created only for a non-empty schedule, so getOpenHouses returns null
                // for a listing without one.
                openHouses = new ArrayList<>();
                try {
                    for (int i = 0; i < openHouseArray.length(); i++) {
                        JSONObject schedule = openHouseArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped rather than failing the
                        // loop.
                        if (schedule != null) {
                            openHouses.add(new OpenHouse(schedule));
                        }
                    }

                    // sort by open house date
                    if (openHouses.size() > 1) {
                        // Sorting uses OpenHouse.compareTo, so the earliest start comes first.
                        Collections.sort(openHouses);
                    }

                } catch (ParseException e) {
                    // The first entry that fails to parse ends the loop. Entries added before it
                    // remain, in input order and unsorted, and construction goes on with the
                    // price-change and community data.
                    e.getMessage();
                }
            }

            if (priceChangeObj != null) {
                // optString gives "" when "direction" is absent, which makes hasPriceChange false.
                priceChange = priceChangeObj.optString("direction");
                // prevPrice is a long, but parsePrice limits the value to the int range.
                prevPrice = parsePrice(priceChangeObj.optString("oldPrice"));
                // The listing price wins; newPrice is used only when the listing price parsed to
                // 0, for example when it was absent, empty or not numeric.
                if(price == 0) {
                    price = parsePrice(priceChangeObj.optString("newPrice"));
                }
            }

            if (listing.has("community")) {
                isCommunity = true;
                JSONObject community = listing.optJSONObject("community");
                communityName = community.optString("communityName");
                // These ranges stay 0 for a listing without a "community" key.
                minPrice = community.optInt("minPrice");
                maxPrice = community.optInt("maxPrice");
                minSquareFeet = community.optInt("minSquareFeet");
                maxSquareFeet = community.optInt("maxSquareFeet");
                minBedrooms = community.optInt("minNumberOfBedrooms");
                maxBedrooms = community.optInt("maxNumberOfBedrooms");
                minBathrooms = Float.parseFloat(listing.optString("minNumberOfBathrooms", "0"));
                maxBathrooms = Float.parseFloat(listing.optString("maxNumberOfBathrooms", "0"));
                builderName = community.optString("builderName");
            }

            // An absent value falls back to false.
            isIncomeRestricted = listing.optBoolean("incomeRestricted", false);

            JSONArray subDetails = listing.optJSONArray("subsidizedDetails");
            if (subDetails != null) {
                // Left null when the key is absent; getSubsidizedDetails then hands back an empty
                // list instead.
                subsidizedDetails = new ArrayList<>(subDetails.length());
                for (int i = 0, len = subDetails.length(); i < len; i++) {
                    JSONObject subDetail = subDetails.optJSONObject(i);
                    subsidizedDetails.add(new SearchListingModel.SubsidizedDetails(subDetail));
                }
            }

            propertyStatus = listing.optString("propertyStatus");

            noticeOfDefault = listing.optBoolean("noticeOfDefault", false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the Parcel constructor's order. formattedPrice is included, so a value set through
     * setFormattedPrice survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propertyId);
        dest.writeString(communityName);
        dest.writeString(streetAddress);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeInt(price);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeInt(bedrooms);
        dest.writeInt(minBedrooms);
        dest.writeInt(maxBedrooms);
        dest.writeFloat(bathrooms);
        dest.writeFloat(minBathrooms);
        dest.writeFloat(maxBathrooms);
        dest.writeInt(squareFeet);
        dest.writeInt(minSquareFeet);
        dest.writeInt(maxSquareFeet);
        dest.writeString(pictureUrl);
        dest.writeStringList(tags);
        dest.writeStringList(timeSensitiveTags);
        dest.writeString(searchType);
        dest.writeTypedList(openHouses);
        dest.writeString(formattedPrice);
        dest.writeString(priceChange);
        dest.writeLong(prevPrice);
        dest.writeString(dateSold);
        dest.writeByte((byte) (isCommunity ? 1:0));
        dest.writeByte((byte) (isIncomeRestricted ? 1:0));
        dest.writeTypedList(subsidizedDetails);
        dest.writeString(propertyStatus);
        dest.writeByte((byte) (noticeOfDefault ? 1:0));
        dest.writeString(builderName);
    }

    /**
     * Removes every character other than digits and dots, parses the rest as a double and
     * truncates toward zero. "$1,299.99" becomes "1299.99" and then 1299, and "-500" becomes 500
     * because the sign is removed. Text that leaves nothing or more than one dot, such as "N/A" or
     * "1.2.3", throws inside and yields 0. A value beyond the int range clamps to
     * Integer.MAX_VALUE through the double-to-int conversion.
     */
    private static int parsePrice(String priceString) {
        int price = 0;

        if (!TextUtils.isEmpty(priceString)) {
            try {
                price = Double.valueOf(priceString.replaceAll("[^0-9.]", "")).intValue();
            } catch (NumberFormatException nfe) {
                // Sometimes Double.valueOf can fail on bogus data
                // leave the price set to $0
            }
        }

        return price;
    }

    /**
     * Always returns a new list, which is empty when the key is missing or does not hold an array;
     * each entry is converted to text by optString.
     */
    private static List<String> parseStringList(JSONObject json, String key) {
        List<String> list = new ArrayList<String>();
        JSONArray stringArray = json.optJSONArray(key);

        if(stringArray != null) {
            int len = stringArray.length();
            for(int pos = 0; pos < len; pos++) {
                list.add(stringArray.optString(pos));
            }
        }
        return list;
    }

    public final String getPropertyId() {
        return propertyId;
    }

    public final String getCommunityName() {
        return communityName;
    }

    public final String getStreetAddress() {
        return streetAddress;
    }

    public final String getStreet() {
        return street;
    }

    public final String getCity() {
        return city;
    }

    public final String getState() {
        return state;
    }

    public final int getBedrooms() {
        return bedrooms;
    }

    public final int getMinBedrooms() {
        return minBedrooms;
    }

    public final int getMaxBedrooms() {
        return maxBedrooms;
    }

    public final float getBathrooms() {
        return bathrooms;
    }

    public final float getMinBathrooms() {
        return minBathrooms;
    }

    public final float getMaxBathrooms() {
        return maxBathrooms;
    }

    public final int getSquareFeet() {
        return squareFeet;
    }

    public final int getMinSquareFeet() {
        return minSquareFeet;
    }

    public final int getMaxSquareFeet() {
        return maxSquareFeet;
    }

    public final int getPrice() {
        return price;
    }

    public final int getMinPrice() {
        return minPrice;
    }

    public final int getMaxPrice() {
        return maxPrice;
    }

    public final long getPrevPrice() {
        return prevPrice;
    }

    public final List<String> getTags() {
        return tags;
    }

    public final List<String> getTimeSensitiveTags() {
        return timeSensitiveTags;
    }

    public final String getSearchType() {
        return searchType;
    }

    public final String getPropertyStatus() {
        return propertyStatus;
    }

    public final boolean isIncomeRestricted() {
        return isIncomeRestricted;
    }

    public final List<SearchListingModel.SubsidizedDetails> getSubsidizedDetails() {
        // Never returns null, so callers can iterate directly; a null field becomes an immutable
        // empty list.
        return subsidizedDetails != null ? subsidizedDetails : Collections.<SearchListingModel.SubsidizedDetails>emptyList();
    }

    public final boolean isNoticeOfDefault() {
        return noticeOfDefault;
    }

    public final String getPictureUrl() {
        return pictureUrl;
    }

    public final String getDateSold() {
        return dateSold;
    }

    public final List<OpenHouse> getOpenHouses() {
        return openHouses;
    }

    /**
     * formattedPrice is set only here and by the Parcel constructor; the JSON constructor leaves
     * it null.
     */
    public final void setFormattedPrice(String price) {
        this.formattedPrice = price;
    }

    public final boolean isPriceUp() {
        // The match ignores case, so "UP" counts; any other non-empty direction, such as "down",
        // makes hasPriceChange true but this false.
        return priceChange != null && "up".equalsIgnoreCase(priceChange);
    }

    public final boolean hasPriceChange() {
        return !TextUtils.isEmpty(priceChange);
    }

    /**
     * Wraps one open-house start as a Date, and ordering compares those Dates so that a sorted
     * list runs earliest first. compareTo accepts Object but casts it, so comparing with anything
     * other than an OpenHouse throws ClassCastException.
     */
    public static class OpenHouse implements Parcelable, Comparable<Object> {
        Date openhouse;

        /**
         * Date and start time are joined with a space to fit the yyyy-MM-dd HH:mm pattern. Missing
         * keys leave empty parts and make parse throw ParseException.
         */
        OpenHouse(JSONObject schedule) throws ParseException {
            String day = schedule.optString("date");
            String time = schedule.optString("startTime");
            // parse reads from the start of the text and ignores anything after the HH:mm part, so
            // a start time with trailing text still parses; the result is in the device's default
            // time zone.
            openhouse = OPEN_HOUSE_DATE_FORMATTER.parse(day + " " + time);
        }

        @Override
        public int compareTo (Object o){
            OpenHouse oh = (OpenHouse) o;
            // Dates compare by time value, so equal start times return 0 and keep their input
            // order under Collections.sort, which is stable.
            return this.openhouse.compareTo(oh.openhouse);
        }

        protected OpenHouse(Parcel in) {
            // Date is Serializable and travels as a serialized object, and the cast matches
            // writeSerializable in writeToParcel.
            openhouse = (Date) in.readSerializable();
        }

        public static final Creator<OpenHouse> CREATOR = new OpenHouseCreator();

        public final Date getOpenHouseDate() {
            return openhouse;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(openhouse);
        }
    }

	static final class PropertyPreviewModelCreator implements Parcelable.Creator<PropertyPreviewModel> {
		@Override
		public PropertyPreviewModel createFromParcel(Parcel in) {
			return new PropertyPreviewModel(in);
		}

		@Override
		public PropertyPreviewModel[] newArray(int size) {
			return new PropertyPreviewModel[size];
		}
	}

	static final class OpenHouseCreator implements Parcelable.Creator<OpenHouse> {
		@Override
		public OpenHouse createFromParcel(Parcel in) {
			return new OpenHouse(in);
		}

		@Override
		public OpenHouse[] newArray(int size) {
			return new OpenHouse[size];
		}
	}
}
