/*
 * Holds one lender's profile together with its business address, phones and ratings. These come
 * from a JSON object or a Parcel. The JSON path uses org.json opt getters, so absent keys become
 * defaults instead of exceptions. For example, a missing "reviewCount" gives 0 and a missing
 * "showWebsiteLinkOnQuotes" gives false. Each nested class follows the same pattern with its own
 * CREATOR. Each writeToParcel writes fields in exactly the order its Parcel constructor reads
 * them.
 */
package com.drarerio.android.network.api.models;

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
     * When json is null every field stays null, 0 or false, including the nested objects. When
     * json is present, the address, both phones and ratings are always built, even if their keys
     * are missing. In that case they are non-null objects whose own fields are unset.
     */
    public LenderModel(JSONObject json) {
        if (json != null) {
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
            // optInt yields 0 when the key is absent or not numeric.
            reviewCount = json.optInt("reviewCount");
            screenName = json.optString("screenName");
            // An explicit false default, so a missing flag hides the website link.
            showWebsiteLinkOnQuotes = json.optBoolean("showWebsiteLinkOnQuotes", false);
        }
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; adding a field means
     * adding it at the same position in both.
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
        // The boolean travels as a byte, nonzero meaning true.
        showWebsiteLinkOnQuotes = in.readByte() != 0;
    }

    /**
     * Lets a Parcel rebuild a LenderModel and lets typed lists of lenders be unparcelled.
     */
    public static final Creator<LenderModel> CREATOR = new Creator<LenderModel>() {
        @Override
        public LenderModel createFromParcel(Parcel in) {
            return new LenderModel(in);
        }

        @Override
        public LenderModel[] newArray(int size) {
            return new LenderModel[size];
        }
    };

    public BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Phone getContactPhone() {
        return contactPhone;
    }

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLenderName() {
        return lenderName;
    }

    public String getNmlsLicense() {
        return nmlsLicense;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public int getReviewCount() {
        return reviewCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects are written with writeParcelable, which also records their class name so
        // readParcelable can find their CREATOR with the given class loader.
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
        dest.writeByte((byte) (showWebsiteLinkOnQuotes ? 1 : 0));
    }

    public static class BusinessAddress implements Parcelable {
        private String address;
        private String city;
        private String stateAbbreviation;
        private String zipCode;

        /**
         * A null json leaves all four strings null; otherwise each absent key becomes the empty
         * string from optString.
         */
        public BusinessAddress(JSONObject json) {
            if (json != null) {
                address = json.optString("address");
                city = json.optString("city");
                stateAbbreviation = json.optString("stateAbbreviation");
                zipCode = json.optString("zipCode");
            }
        }

        /**
         * Read order mirrors the write order in this class's writeToParcel.
         */
        protected BusinessAddress(Parcel in) {
            address = in.readString();
            city = in.readString();
            stateAbbreviation = in.readString();
            zipCode = in.readString();
        }

        public static final Creator<BusinessAddress> CREATOR = new Creator<BusinessAddress>() {
            @Override
            public BusinessAddress createFromParcel(Parcel in) {
                return new BusinessAddress(in);
            }

            @Override
            public BusinessAddress[] newArray(int size) {
                return new BusinessAddress[size];
            }
        };

        public String getCity() {
            return city;
        }

        public String getStateAbbreviation() {
            return stateAbbreviation;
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

    public static class Phone implements Parcelable {

        private String areaCode;
        private String extension;
        private String number;
        private String prefix;

        /**
         * A null json leaves every part null, which is the state a lender gets when it has no
         * phone data at all.
         */
        public Phone(JSONObject json) {
            if (json != null) {
                areaCode = json.optString("areaCode");
                extension = json.optString("extension");
                number = json.optString("number");
                prefix = json.optString("prefix");
            }
        }

        /**
         * Read order mirrors the write order in this class's writeToParcel.
         */
        protected Phone(Parcel in) {
            areaCode = in.readString();
            extension = in.readString();
            number = in.readString();
            prefix = in.readString();
        }

        public static final Creator<Phone> CREATOR = new Creator<Phone>() {
            @Override
            public Phone createFromParcel(Parcel in) {
                return new Phone(in);
            }

            @Override
            public Phone[] newArray(int size) {
                return new Phone[size];
            }
        };

        public String getAreaCode() {
            return areaCode;
        }

        public String getNumber() {
            return number;
        }

        public String getPrefix() {
            return prefix;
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

    public static class Ratings implements Parcelable {
        private double followThrough;
        private double helpfulness;
        private double knowledgeable;
        private double overall;
        private double responsiveness;

        /**
         * optDouble returns NaN for an absent or non-numeric key. So a ratings object without
         * "overall" gives getOverall() NaN, while a null json leaves it at 0.0.
         */
        public Ratings(JSONObject json) {
            if (json != null) {
                followThrough = json.optDouble("followThrough");
                helpfulness = json.optDouble("helpfulness");
                knowledgeable = json.optDouble("knowledgeable");
                overall = json.optDouble("overall");
                responsiveness = json.optDouble("responsiveness");
            }
        }

        /**
         * Five doubles read in the same order writeToParcel writes them.
         */
        protected Ratings(Parcel in) {
            followThrough = in.readDouble();
            helpfulness = in.readDouble();
            knowledgeable = in.readDouble();
            overall = in.readDouble();
            responsiveness = in.readDouble();
        }

        public static final Creator<Ratings> CREATOR = new Creator<Ratings>() {
            @Override
            public Ratings createFromParcel(Parcel in) {
                return new Ratings(in);
            }

            @Override
            public Ratings[] newArray(int size) {
                return new Ratings[size];
            }
        };

        public double getOverall() {
            return overall;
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
}
