/*
 * Carries a property's detail preview between Android components as a Parcelable: address parts,
 * picture and video lists, price, bedroom, bathroom and area values with their ranges,
 * description, open houses and a web link. The only constructor reads every field from a Parcel,
 * so an instance is rebuilt from what writeToParcel wrote. The two methods walk the same field
 * sequence. A field that is added, removed or retyped must change in both at the same position, or
 * every later read shifts and returns wrong values.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PropertyDetailPreviewModel implements Parcelable {

    private static final String TAG = PropertyDetailPreviewModel.class.getSimpleName();
    protected PropertyDetailPreviewModel(Parcel in) {
        thumbBaseUrl = in.readString();
        propertyId = in.readString();
        indexType = in.readString();
        propertyStatus = in.readString();
        streetNumber = in.readString();
        streetDisplayName = in.readString();
        streetName = in.readString();
        aptNumber = in.readString();
        neighborhood = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        // The result replaces the empty-list initializer, and a list that was written as null
        // comes back null here rather than empty.
        pictureList = in.createStringArrayList();
        videoList = in.createStringArrayList();
        // Prices are longs on both sides; reading an int where a long was written would misalign
        // every field after it.
        price = in.readLong();
        priceMin = in.readLong();
        priceMax = in.readLong();
        previousPriceChange = in.readLong();
        // Bedroom counts and square-foot values are ints, paired with writeInt in the same order.
        bedroomsMin = in.readInt();
        bedroomsMax = in.readInt();
        bedrooms = in.readInt();
        squareFeet = in.readInt();
        sqftMin = in.readInt();
        sqftMax = in.readInt();
        // Bathroom counts are floats, so fractional values survive the round trip.
        bathrooms = in.readFloat();
        bathroomsMin = in.readFloat();
        bathroomsMax = in.readFloat();
        description = in.readString();
        // openHouseModelList has no initializer, so a list that was null when written is recorded
        // that way by writeTypedList and comes back null here.
        openHouseModelList = in.createTypedArrayList(OpenHouseModel.CREATOR);
        wwwUrl = in.readString();
    }

    public static final Parcelable.Creator<PropertyDetailPreviewModel> CREATOR = new PropertyDetailPreviewModelCreator();

    private String thumbBaseUrl;
    private String propertyId;
    private String indexType;
    private String propertyStatus;
    private String streetNumber;
    private String streetDisplayName;
    private String streetName;
    private String aptNumber;
    private String neighborhood;
    private String city;
    private String state;
    private String zip;
    private List<String> pictureList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    private long price;
    private long priceMin;
    private long priceMax;
    private long previousPriceChange;
    private int bedroomsMin;
    private int bedroomsMax;
    private int bedrooms;
    private int squareFeet;
    private int sqftMin;
    private int sqftMax;
    private float bathrooms;
    private float bathroomsMin;
    private float bathroomsMax;
    private String description;
    private List<OpenHouseModel> openHouseModelList;
    private String wwwUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbBaseUrl);
        dest.writeString(propertyId);
        dest.writeString(indexType);
        dest.writeString(propertyStatus);
        dest.writeString(streetNumber);
        dest.writeString(streetDisplayName);
        dest.writeString(streetName);
        dest.writeString(aptNumber);
        dest.writeString(neighborhood);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        // String lists pair with createStringArrayList in the constructor, and the typed
        // open-house list below pairs with createTypedArrayList(OpenHouseModel.CREATOR); each
        // write form must match its read form.
        dest.writeStringList(pictureList);
        dest.writeStringList(videoList);
        dest.writeLong(price);
        dest.writeLong(priceMin);
        dest.writeLong(priceMax);
        dest.writeLong(previousPriceChange);
        dest.writeInt(bedroomsMin);
        dest.writeInt(bedroomsMax);
        dest.writeInt(bedrooms);
        dest.writeInt(squareFeet);
        dest.writeInt(sqftMin);
        dest.writeInt(sqftMax);
        dest.writeFloat(bathrooms);
        dest.writeFloat(bathroomsMin);
        dest.writeFloat(bathroomsMax);
        dest.writeString(description);
        dest.writeTypedList(openHouseModelList);
        dest.writeString(wwwUrl);
    }

	static final class PropertyDetailPreviewModelCreator implements Parcelable.Creator<PropertyDetailPreviewModel> {
		@Override
		public PropertyDetailPreviewModel createFromParcel(Parcel in) {
			return new PropertyDetailPreviewModel(in);
		}

		@Override
		public PropertyDetailPreviewModel[] newArray(int size) {
			return new PropertyDetailPreviewModel[size];
		}
	}
}
