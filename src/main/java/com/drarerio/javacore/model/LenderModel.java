/*
 * Holds one lender's profile (business name and address, phones, license, image and website links,
 * ratings and review count), parsed from a JSON object and carried across Android components as a
 * Parcelable. The JSON constructor reads each field with org.json opt accessors and builds the
 * nested BusinessAddress, Phone and Ratings types from their sub-objects. The parcel constructor
 * and writeToParcel move the same fields in one fixed order. Each nested type follows the same
 * pattern, and the static Creator classes at the end route parcel reads back to the protected
 * parcel constructors.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LenderModel implements Parcelable {

    private BusinessAddress businessAddress;

    private String businessName;

    private Phone businessPhone;

    private Phone contactPhone;

    private String id;

    private String imageSecureURL;

    private String imageURL;

    private String lenderName;

    private String nmlsLicense;

    private String profileWebsiteURL;

    private Ratings ratings;

    private int reviewCount;

    private String screenName;

    private boolean showWebsiteLinkOnQuotes;

    /**
     * A null json leaves every field at its Java default: null references, zero review count and a
     * false flag. For a non-null json, missing string keys become empty strings and a missing
     * reviewCount becomes 0, because optString and optInt fall back to those values.
     */
    public LenderModel(final JSONObject json) {

        if(json != null) {
            // The nested objects are created even when their sub-object is absent. Their
            // constructors then receive null and leave their own fields null, so
            // getBusinessAddress returns a non-null but empty address in that case.
            businessAddress = new BusinessAddress(json.optJSONObject("businessAddress"));
            businessName = json.optString("businessName");
            businessPhone = new Phone(json.optJSONObject("businessPhone"));
            contactPhone = new Phone(json.optJSONObject("contactPhone"));
            id = json.optString("id");
            imageSecureURL = json.optString("imageSecureURL");
            imageURL = json.optString("imageURL");
            lenderName = json.optString("lenderName");
            nmlsLicense = json.optString("nmlsLicense");
            profileWebsiteURL = json.optString("profileWebsiteURL");
            ratings = new Ratings(json.optJSONObject("ratings"));
            reviewCount = json.optInt("reviewCount");
            screenName = json.optString("screenName");
            // The explicit false default matches optBoolean's own fallback, which applies when the
            // key is missing or not a boolean.
            showWebsiteLinkOnQuotes = json.optBoolean("showWebsiteLinkOnQuotes", false);
        }

    }

    public final BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public final String getBusinessName() {
        return businessName;
    }

    public final Phone getContactPhone() {
        return contactPhone;
    }

    public final String getId() {
        return id;
    }

    public final String getImageURL() {
        return imageURL;
    }

    public final String getLenderName() {
        return lenderName;
    }

    public final String getNmlsLicense() {
        return nmlsLicense;
    }

    public final Ratings getRatings() {
        return ratings;
    }

    public final int getReviewCount() {
        return reviewCount;
    }

    public static final Parcelable.Creator<LenderModel> CREATOR = new LenderModelCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Nested Parcelables are read
     * with their own class loaders so the framework can instantiate them.
     */
    protected LenderModel(Parcel in) {
        businessAddress = in.readParcelable(BusinessAddress.class.getClassLoader());
        businessName = in.readString();
        businessPhone = in.readParcelable(Phone.class.getClassLoader());
        contactPhone = in.readParcelable(Phone.class.getClassLoader());
        id = in.readString();
        imageSecureURL = in.readString();
        imageURL = in.readString();
        lenderName = in.readString();
        nmlsLicense = in.readString();
        profileWebsiteURL = in.readString();
        ratings = in.readParcelable(Ratings.class.getClassLoader());
        reviewCount = in.readInt();
        screenName = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, since it is written with
        // writeByte.
        showWebsiteLinkOnQuotes = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nested object written here is read back as null by readParcelable, so a
        // LenderModel built from null JSON survives a parcel round trip.
        dest.writeParcelable(businessAddress, flags);
        dest.writeString(businessName);
        dest.writeParcelable(businessPhone, flags);
        dest.writeParcelable(contactPhone, flags);
        dest.writeString(id);
        dest.writeString(imageSecureURL);
        dest.writeString(imageURL);
        dest.writeString(lenderName);
        dest.writeString(nmlsLicense);
        dest.writeString(profileWebsiteURL);
        dest.writeParcelable(ratings, flags);
        dest.writeInt(reviewCount);
        dest.writeString(screenName);
        dest.writeByte((byte)(showWebsiteLinkOnQuotes ? 1 : 0));
    }

	/**
	 * Street address, city, state abbreviation and ZIP code of the lender's business. The fields
	 * stay null when built from null JSON and are parceled as four strings in declaration order.
	 */
	public static class BusinessAddress implements Parcelable {
	    private String address;

	    private String city;

	    private String stateAbbreviation;

	    private String zipCode;

	    public final String getCity() {
	        return city;
	    }

	    public final String getStateAbbreviation() {
	        return stateAbbreviation;
	    }

	    public BusinessAddress(final JSONObject json) {

	        if(json != null) {
	            address = json.optString("address");
	            city = json.optString("city");
	            stateAbbreviation = json.optString("stateAbbreviation");
	            zipCode = json.optString("zipCode");
	        }

	    }

	    public static final Creator<BusinessAddress> CREATOR = new BusinessAddressCreator();

	    protected BusinessAddress(Parcel in) {
	        address = in.readString();
	        city = in.readString();
	        stateAbbreviation = in.readString();
	        zipCode = in.readString();
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(address);
	        dest.writeString(city);
	        dest.writeString(stateAbbreviation);
	        dest.writeString(zipCode);
	    }

	}

	/**
	 * Phone number split into area code, extension, number and prefix strings, parsed from JSON
	 * and parceled in that order. A null sub-object leaves all four null.
	 */
	public static class Phone implements Parcelable {

	    private String areaCode;

	    private String extension;

	    private String number;

	    private String prefix;

	    public final String getAreaCode() {
	        return areaCode;
	    }

	    public final String getNumber() {
	        return number;
	    }

	    public final String getPrefix() {
	        return prefix;
	    }

	    public Phone(final JSONObject json) {

	        if (json != null) {
	            areaCode = json.optString("areaCode");
	            extension = json.optString("extension");
	            number = json.optString("number");
	            prefix = json.optString("prefix");
	        }

	    }

	    public static final Creator<Phone> CREATOR = new PhoneCreator();

	    protected Phone(Parcel in) {
	        areaCode = in.readString();
	        extension = in.readString();
	        number = in.readString();
	        prefix = in.readString();
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(areaCode);
	        dest.writeString(extension);
	        dest.writeString(number);
	        dest.writeString(prefix);
	    }

	}

	/**
	 * Five rating scores stored as doubles. optDouble yields NaN for a missing or non-numeric key,
	 * so a JSON object with only overall set to 4.5 gives getOverall 4.5 and NaN for the other
	 * four. A null object leaves all five at 0.0.
	 */
	public static class Ratings implements Parcelable {

	    private double followThrough;

	    private double helpfulness;

	    private double knowledgeable;

	    private double overall;

	    private double responsiveness;

	    public final double getOverall() {
	        return overall;
	    }

	    public Ratings(final JSONObject json) {

	        if(json != null) {
	            followThrough = json.optDouble("followThrough");
	            helpfulness = json.optDouble("helpfulness");
	            knowledgeable = json.optDouble("knowledgeable");
	            overall = json.optDouble("overall");
	            responsiveness = json.optDouble("responsiveness");
	        }

	    }

	    public static final Creator<Ratings> CREATOR = new RatingsCreator();

	    /**
	     * Reads the doubles in the same order as writeToParcel, and NaN values round-trip
	     * unchanged.
	     */
	    protected Ratings(Parcel in) {
	        followThrough = in.readDouble();
	        helpfulness = in.readDouble();
	        knowledgeable = in.readDouble();
	        overall = in.readDouble();
	        responsiveness = in.readDouble();
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeDouble(followThrough);
	        dest.writeDouble(helpfulness);
	        dest.writeDouble(knowledgeable);
	        dest.writeDouble(overall);
	        dest.writeDouble(responsiveness);
	    }

	}

	/**
	 * Each Creator below only forwards createFromParcel to the matching protected Parcel
	 * constructor and allocates a typed array for newArray. The CREATOR fields above point at
	 * them.
	 */
	static final class LenderModelCreator implements Parcelable.Creator<LenderModel> {
		@Override
		public LenderModel createFromParcel(Parcel in) {
			return new LenderModel(in);
		}

		@Override
		public LenderModel[] newArray(int size) {
			return new LenderModel[size];
		}
	}

	static final class BusinessAddressCreator implements Parcelable.Creator<BusinessAddress> {
		@Override
		public BusinessAddress createFromParcel(Parcel in) {
			return new BusinessAddress(in);
		}

		@Override
		public BusinessAddress[] newArray(int size) {
			return new BusinessAddress[size];
		}
	}

	static final class PhoneCreator implements Parcelable.Creator<Phone> {
		@Override
		public Phone createFromParcel(Parcel in) {
			return new Phone(in);
		}

		@Override
		public Phone[] newArray(int size) {
			return new Phone[size];
		}
	}

	static final class RatingsCreator implements Parcelable.Creator<Ratings> {
		@Override
		public Ratings createFromParcel(Parcel in) {
			return new Ratings(in);
		}

		@Override
		public Ratings[] newArray(int size) {
			return new Ratings[size];
		}
	}
}
