/*
 * Turns a JSON array of builder plans or specs into a list of BuilderPropertiesModel entries. Each
 * entry is tagged with a city and state supplied by the caller, since those values are not read
 * from the entries themselves. The outer model owns the list and parcels it as a typed list. The
 * nested BuilderPropertiesModel parcels its own ten fields, and both sides depend on a fixed field
 * order. Creators for both types are static nested classes.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuilderDetailListingPropertiesModel implements Parcelable, CoregProduct {
    public static final Creator<BuilderDetailListingPropertiesModel> CREATOR = new BuilderDetailListingPropertiesModelCreator();
    /**
     * Initialised here so the JSON constructor leaves an empty list for a null or empty array; the
     * Parcel constructor replaces it.
     */
    private ArrayList<BuilderPropertiesModel> modelList = new ArrayList<>();
    private String propertiesType;

    protected BuilderDetailListingPropertiesModel(Parcel in) {
        modelList = in.createTypedArrayList(BuilderPropertiesModel.CREATOR);
        propertiesType = in.readString();
    }

    /**
     * Non-object elements are skipped, so an array of three items where one is a string yields two
     * entries.
     */
    public BuilderDetailListingPropertiesModel(final JSONArray planOrSpecJsonArray, String cityName, String stateCode) {
        if ((planOrSpecJsonArray != null) && (planOrSpecJsonArray.length() > 0)) {
            final int arrayLen = planOrSpecJsonArray.length();
            for (int i = 0; i < arrayLen; ++i) {
                JSONObject propObjJson = planOrSpecJsonArray.optJSONObject(i);
                if (propObjJson != null) {
                    final BuilderPropertiesModel planOrSpecModel = new BuilderPropertiesModel(propObjJson);
                    // grab the city/state so we can put it in the spec/plan
                    planOrSpecModel.setCity(cityName);
                    planOrSpecModel.setState(stateCode);
                    modelList.add(planOrSpecModel);
                }
            }
        }
    }

    /**
     * Returns the live list, so callers' changes affect what writeToParcel later writes.
     */
    public final ArrayList<BuilderPropertiesModel> getModelList() {
        return modelList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before propertiesType, and the Parcel constructor reads them in the
        // same order.
        dest.writeTypedList(modelList);
        dest.writeString(propertiesType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holder class for the Builder plan and spec
     */
    public static class BuilderPropertiesModel implements Parcelable {
        /**
         * These are the JSON keys read by the entry's JSON constructor.
         */
        private static final String ID = "id";
        private static final String PLAN_NAME = "nm";
        private static final String PRICE = "prc";
        private static final String BATHROOMS = "ba";
        private static final String BEDROOMS = "bd";
        private static final String SQUARE_FEET = "sq";
        private static final String NUM_FLOORS = "numFloors";
        private static final String PICTURE_URL = "iurl";
        private String propertyId;
        private String planName;
        private long price;
        private float bathrooms;
        private int bedrooms;
        private int squareFeet;
        private int numFloors;
        private String pictureUrl;
        /**
         * City and state are never read from the entry's JSON; the outer constructor sets them
         * through setCity and setState.
         */
        private String city;
        private String state;
        /**
         * createTypedArrayList in the outer Parcel constructor uses this to rebuild each entry.
         */
        public static final Creator CREATOR = new BuilderPropertiesModelCreator();


        /**
         * Bathrooms and price are read as strings and parsed, so "2.5" gives 2.5 and a missing key
         * gives 0. A value that is null, empty or not a number reads as 0.
         */
        public BuilderPropertiesModel(final JSONObject propObjJson) {
            propertyId = propObjJson.optString(ID);
            // numeric values arrive as strings and are parsed here
            bathrooms = (float) propObjJson.optDouble(BATHROOMS, 0);
            // optInt also accepts numeric strings, so "3" gives 3. numFloors has no explicit
            // fallback but still defaults to 0.
            bedrooms = propObjJson.optInt(BEDROOMS, 0);
            planName = propObjJson.optString(PLAN_NAME);
            // Price is a long, so values past the int range, such as 3000000000, are kept.
            price = propObjJson.optLong(PRICE, 0);
            squareFeet = propObjJson.optInt(SQUARE_FEET, 0);
            pictureUrl = propObjJson.optString(PICTURE_URL);
            numFloors = propObjJson.optInt(NUM_FLOORS);            
        }

        /**
         * Reads fields in writeToParcel's order, with state before city; swapping those two reads
         * would silently exchange the values.
         */
        public BuilderPropertiesModel(Parcel in) {
            propertyId = in.readString();
            planName = in.readString();
            pictureUrl = in.readString();
            bathrooms = in.readFloat();
            bedrooms = in.readInt();
            squareFeet = in.readInt();
            price = in.readLong();
            state = in.readString();
            city = in.readString();
            numFloors = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(propertyId);
            dest.writeString(planName);
            dest.writeString(pictureUrl);
            // Bathrooms is a float, so half baths such as 2.5 survive. It is written between
            // pictureUrl and bedrooms to match the reader.
            dest.writeFloat(bathrooms);
            dest.writeInt(bedrooms);
            dest.writeInt(squareFeet);
            dest.writeLong(price);            
            dest.writeString(state);
            dest.writeString(city);
            dest.writeInt(numFloors);
        }

        public final String getPropertyId() {
            return propertyId;
        }

        public final String getPlanName() {
            return planName;
        }

        public final long getPrice() {
            return price;
        }

        public final float getBathrooms() {
            return bathrooms;
        }

        public final int getBedrooms() {
            return bedrooms;
        }

        public final int getSquareFeet() {
            return squareFeet;
        }

        public final void setCity(final String city) {
            this.city = city;
        }

        public final void setState(final String state) {
            this.state = state;
        }

        public final String getCity() {
            return city;
        }

        public final String getState() {
            return state;
        }

        public final int getNumFloors() {
            return numFloors;
        }
        
    }

	static final class BuilderDetailListingPropertiesModelCreator implements Parcelable.Creator<BuilderDetailListingPropertiesModel> {
		@Override
		public BuilderDetailListingPropertiesModel createFromParcel(Parcel in) {
			return new BuilderDetailListingPropertiesModel(in);
		}

		@Override
		public BuilderDetailListingPropertiesModel[] newArray(int size) {
			return new BuilderDetailListingPropertiesModel[size];
		}
	}

	static final class BuilderPropertiesModelCreator implements Parcelable.Creator<BuilderPropertiesModel> {
		@Override
		public BuilderPropertiesModel createFromParcel(Parcel in) {
			return new BuilderPropertiesModel(in);
		}

		@Override
		public BuilderPropertiesModel[] newArray(int size) {
			return new BuilderPropertiesModel[size];
		}
	}
}
