package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One lender, built either from a JSON object or from a Parcel. Both paths fill the same fields.
 */
public class LenderModel implements Parcelable {

    private LenderModel$BusinessAddress businessAddress;

    private String businessName;

    private LenderModel$Phone businessPhone;

    private LenderModel$Phone contactPhone;

    private String id;

    private String imageSecureURL;

    private String imageURL;

    private String lenderName;

    private String nmlsLicense;

    private String profileWebsiteURL;

    private LenderModel$Ratings ratings;

    private int reviewCount;

    private String screenName;

    private boolean showWebsiteLinkOnQuotes;

    /**
     * A null json leaves every field at its default: null references, reviewCount 0 and
     * showWebsiteLinkOnQuotes false.
     */
    public LenderModel(final JSONObject json) {

        if(json != null) {
            // The nested models are built even when their key is missing. So with non-null json,
            // businessAddress, both phones and ratings are never null; they only hold empty
            // fields.
            businessAddress = new LenderModel$BusinessAddress(json.optJSONObject("businessAddress"));
            // optString gives "" rather than null for a missing key.
            businessName = json.optString("businessName");
            businessPhone = new LenderModel$Phone(json.optJSONObject("businessPhone"));
            contactPhone = new LenderModel$Phone(json.optJSONObject("contactPhone"));
            id = json.optString("id");
            imageSecureURL = json.optString("imageSecureURL");
            imageURL = json.optString("imageURL");
            lenderName = json.optString("lenderName");
            nmlsLicense = json.optString("nmlsLicense");
            profileWebsiteURL = json.optString("profileWebsiteURL");
            ratings = new LenderModel$Ratings(json.optJSONObject("ratings"));
            reviewCount = json.optInt("reviewCount");
            screenName = json.optString("screenName");
            showWebsiteLinkOnQuotes = json.optBoolean("showWebsiteLinkOnQuotes", false);
        }

    }

    public final LenderModel$BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public final String getBusinessName() {
        return businessName;
    }

    public final LenderModel$Phone getContactPhone() {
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

    public final LenderModel$Ratings getRatings() {
        return ratings;
    }

    public final int getReviewCount() {
        return reviewCount;
    }

    public static final Parcelable.Creator<LenderModel> CREATOR = new LenderModelCreator();

    /**
     * Reads must stay in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so one swapped or skipped line shifts every later value.
     */
    protected LenderModel(Parcel in) {
        businessAddress = in.readParcelable(LenderModel$BusinessAddress.class.getClassLoader());
        businessName = in.readString();
        businessPhone = in.readParcelable(LenderModel$Phone.class.getClassLoader());
        contactPhone = in.readParcelable(LenderModel$Phone.class.getClassLoader());
        id = in.readString();
        imageSecureURL = in.readString();
        imageURL = in.readString();
        lenderName = in.readString();
        nmlsLicense = in.readString();
        profileWebsiteURL = in.readString();
        ratings = in.readParcelable(LenderModel$Ratings.class.getClassLoader());
        reviewCount = in.readInt();
        screenName = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        showWebsiteLinkOnQuotes = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

}
