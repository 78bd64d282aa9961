/*
 * Parses a co-registration offer shown after a rental lead, made of a "meta" object and a "result"
 * object. It chooses which product model to build from the result's sub product class. Three
 * product subclasses extend the abstract base, which only requires a list of search listings: a
 * renter resume model with display and completed fields, a recommended properties model holding
 * listings, and a moving services model with no data. Every class parcels its fields through a
 * paired constructor and writeToParcel that must keep the same order, and each Creator calls that
 * constructor. The nested product goes through writeParcelable, so its concrete class is restored
 * through that class's own CREATOR.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.network.api.models.RentalResumeDisplayFieldModel;
import com.drarerio.javacore.util.ParcelBooleanUtil;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import java.util.Iterator;
import java.util.List;

public class RentalPostLeadExperienceCoregProductModel implements Parcelable, CoregProduct {

    /**
     * These values are matched against "sub_product_class", not "product_class". Both resume
     * values lead to the same RentalResumeModel.
     */
    public static final String PRODUCT_CLASS_RENTER_RESUME_SENT = "CoregRentalsRenterResumeSentProduct";
    public static final String PRODUCT_CLASS_RENTER_RESUME = "CoregRentalsRenterResumeProduct";
    public static final String PRODUCT_CLASS_RECOMMENDED_PROPERTIES = "CoregRentalsRecommendedPropertiesProduct";
    public static final String PRODUCT_CLASS_MOVING_SERVICES = "CoregRentalsMovingServicesProduct";

    public static final Creator<RentalPostLeadExperienceCoregProductModel> CREATOR
            = new RentalPostLeadExperienceCoregProductModelCreator();

    /**
     * mMetaData is built whether or not "meta" exists, so MetaDataModel may receive a null object.
     * When "result" is missing, the other fields keep their defaults: null strings, false flags
     * and a null product.
     */
    public RentalPostLeadExperienceCoregProductModel(JSONObject json) {
        JSONObject metaJson = json.optJSONObject("meta");
        mMetaData = new MetaDataModel(metaJson);

        JSONObject resultJson = json.optJSONObject("result");
        if (resultJson != null) {
            mDisclaimer = resultJson.optString("disclaimer");
            mProductClass = resultJson.optString("product_class", "");
            mSubProductClass = resultJson.optString("sub_product_class");
            mText = resultJson.optString("text");
            // A flag is true only when the value is exactly the string "1". A missing key falls
            // back to "0", and a JSON boolean true becomes "true", so both give false.
            mChecked = resultJson.optString("checked", "0").equals("1");
            mShowCheckBox = resultJson.optString("show_checkbox","0").equals("1");
            // A missing "code" gives "0" rather than an empty string.
            mCode = resultJson.optString("code","0");
            JSONObject hiddenFields = resultJson.optJSONObject("hidden_fields");
            // A product is built only when "hidden_fields" exists, even for the resume case, which
            // reads the whole result. A sub class that matches no case leaves mProduct null.
            if (hiddenFields != null) {
                switch (mSubProductClass) {
                    case PRODUCT_CLASS_RENTER_RESUME_SENT:
                    case PRODUCT_CLASS_RENTER_RESUME:
                        // Receives resultJson, not hiddenFields, because the resume model reads
                        // "display_fields" at the result level and looks up "hidden_fields" on its
                        // own.
                        mProduct = new RentalResumeModel(resultJson);
                        break;
                    case PRODUCT_CLASS_RECOMMENDED_PROPERTIES:
                        mProduct = new RentalRecommendedPropertiesModel(hiddenFields);
                        break;
                    case PRODUCT_CLASS_MOVING_SERVICES:
                        mProduct = new RentalMovingServicesModel();
                        break;
                }
            }
        }
    }

    public final MetaDataModel getMetaData() {
        return mMetaData;
    }

    public final RentalPostLeadExperienceProductModel getProduct() {
        return mProduct;
    }


    public final String getSubProductClass() {
        return mSubProductClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes, with the metadata last in both. readParcelable
     * uses the class name stored by writeParcelable to pick the concrete product's CREATOR, and it
     * gives back null when a null product was written.
     */
    public RentalPostLeadExperienceCoregProductModel(Parcel in) {
        mDisclaimer = in.readString();
        mProductClass = in.readString();
        mSubProductClass = in.readString();
        mProduct = in.readParcelable(RentalPostLeadExperienceProductModel.class.getClassLoader());
        mText = in.readString();
        mChecked = ParcelBooleanUtil.readBoolean(in);
        mShowCheckBox = ParcelBooleanUtil.readBoolean(in);
        mCode = in.readString();
        mMetaData = in.readParcelable(MetaDataModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisclaimer);
        dest.writeString(mProductClass);
        dest.writeString(mSubProductClass);
        dest.writeParcelable(mProduct, 0);
        dest.writeString(mText);
        ParcelBooleanUtil.writeBoolean(dest, mChecked);
        ParcelBooleanUtil.writeBoolean(dest, mShowCheckBox);
        dest.writeString(mCode);
        dest.writeParcelable(mMetaData, flags);
    }

    private String mDisclaimer;
    private String mProductClass;
    private String mSubProductClass;
    private MetaDataModel mMetaData;
    private RentalPostLeadExperienceProductModel mProduct;
    private String mText;
    private boolean mChecked;
    private boolean mShowCheckBox;
    private String mCode;

	/**
	 * Product for moving services, which carries no data. writeToParcel writes nothing and its
	 * Creator builds a new instance without reading, so writing and reading stay in step.
	 */
	public static class RentalMovingServicesModel
	        extends RentalPostLeadExperienceProductModel {

	    public static final Parcelable.Creator<RentalMovingServicesModel> CREATOR
	            = new RentalMovingServicesModelCreator();

	    RentalMovingServicesModel() {
	    }

	    RentalMovingServicesModel(byte ignored) {
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public final ArrayList<SearchListingModel> getSearchListings() {
	        // Returns null rather than an empty list, so callers of getSearchListings on the base
	        // type must handle null.
	        return null;
	    }
	    static final String MODULE = "moving-services";
	}

	public static class RentalRecommendedPropertiesModel
	        extends RentalPostLeadExperienceProductModel {

	    RentalRecommendedPropertiesModel(Parcel parcel) {
	        mRecommendedProperties = parcel.createTypedArrayList(SearchListingModel.CREATOR);
	    }

	    /**
	     * Fills mRecommendedProperties from "recommended_properties". getJSONArray throws when
	     * that key is missing or is not an array, and the catch then leaves the list empty. If an
	     * entry is not an object, getJSONObject throws and the loop stops there, keeping the
	     * listings added before it.
	     */
	    public RentalRecommendedPropertiesModel(JSONObject json) {
	        try {
	            JSONArray properties = json.getJSONArray("recommended_properties");
	            if (properties != null && properties.length() > 0) {
	                for (int i = 0; i < properties.length(); i++) {
	                    JSONObject prop = properties.getJSONObject(i);
	                    SearchListingModel property = new SearchListingModel();
	                    // "pb" is only the first choice for the thumbnail: it is replaced further
	                    // down by the first gallery entry whenever the gallery is non-empty.
	                    property.setThumbnail(prop.optString("pb", null));
	                    property.setPictureCount(prop.optInt("pcn"));
	                    property.setPropertyId(prop.optString("id"));
	                    // A missing "idt" gives an empty string, which lowercases to an empty
	                    // string.
	                    property.setIndexType(prop.optString("idt").toLowerCase());
	                    property.setPropertyType(prop.optString("pt", null));
	                    // optDouble returns NaN for a missing or non-numeric coordinate.
	                    property.setLatitude(prop.optDouble("lat"));
	                    property.setLongitude(prop.optDouble("lon"));
	                    property.setStreetDisplayName(prop.optString("std", null));
	                    property.setStreetNumber(prop.optString("stn"));
	                    property.setStreetName(prop.optString("str"));
	                    property.setCity(prop.optString("cy", null));
	                    property.setState(prop.optString("st", null));
	                    property.setZip(prop.optString("zip", null));
	                    // Bathroom counts arrive as strings and are parsed as floats, so "1.5"
	                    // gives 1.5f and a missing key gives 0.0f. A non-numeric string throws
	                    // NumberFormatException, which the JSONException handler below does not
	                    // catch.
	                    property.setBathroomsMin(Float.parseFloat(prop.optString("ban", "0")));
	                    property.setBathroomsMax(Float.parseFloat(prop.optString("bax", "0")));
	                    // Missing bedroom counts give 0, and missing prices give 0L through the
	                    // explicit fallback.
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

	    public static final Parcelable.Creator<RentalRecommendedPropertiesModel> CREATOR
	            = new RentalRecommendedPropertiesModelCreator();

	    /**
	     * Returns the live list, not a copy, so changes by callers show up in later parceling.
	     */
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
	     * Starts empty so the JSON constructor can append to it; the Parcel constructor replaces
	     * it with the list read from the parcel.
	     */
	    private ArrayList<SearchListingModel> mRecommendedProperties = new ArrayList<>();
	    static final String MODULE = "recommended_properties";
	}

	/**
	 * Renter resume product: the form fields to show plus the fields already completed, and two
	 * progress flags from "hidden_fields".
	 */
	public static class RentalResumeModel
	        extends RentalPostLeadExperienceProductModel {
	    /**
	     * Both lists start empty so the JSON constructor can append; the Parcel constructor
	     * replaces them with the lists read from the parcel.
	     */
	    private List<RentalResumeDisplayFieldModel> displayFields = new ArrayList<>();
	    private List<RentalResumeCompletedFieldModel> completedDisplayFields = new ArrayList<>();
	    private boolean isRentalResumeContinued;
	    private boolean isRentalResumeCompleted;

	    protected RentalResumeModel(Parcel in) {
	        displayFields = in.createTypedArrayList(RentalResumeDisplayFieldModel.CREATOR);
	        completedDisplayFields = in.createTypedArrayList(RentalResumeCompletedFieldModel.CREATOR);
	        isRentalResumeContinued = ParcelBooleanUtil.readBoolean(in);
	        isRentalResumeCompleted = ParcelBooleanUtil.readBoolean(in);
	    }

	    public static final Parcelable.Creator<RentalResumeModel> CREATOR
	            = new RentalResumeModelCreator();

	    public RentalResumeModel(JSONObject json){
	        // Each entry becomes one RentalResumeDisplayFieldModel, in array order; a missing or
	        // empty array leaves displayFields empty.
	        JSONArray displayFieldsJSONArray = json.optJSONArray("display_fields");
	        if (displayFieldsJSONArray != null && displayFieldsJSONArray.length() > 0){
	            for (int i = 0; i < displayFieldsJSONArray.length(); i++){
	                displayFields.add(new RentalResumeDisplayFieldModel(displayFieldsJSONArray.optJSONObject(i)));
	            }
	        }

	        JSONObject hiddenFields = json.optJSONObject("hidden_fields");
	        if (hiddenFields != null){
	            // This local variable hides the field of the same name, so the field is reached
	            // through "this". Each key of "completed_fields" becomes one entry carrying that
	            // key, in the order the object's keys iterate.
	            JSONObject completedDisplayFields = hiddenFields.optJSONObject("completed_fields");
	            if (completedDisplayFields != null) {
	                Iterator<String> fieldsIterator = completedDisplayFields.keys();
	                while (fieldsIterator.hasNext()){
	                    String key = fieldsIterator.next();
	                    this.completedDisplayFields.add(new RentalResumeCompletedFieldModel(key,completedDisplayFields.optJSONObject(key)));
	                }
	            }
	            // Both flags stay false when "hidden_fields" or the key is missing.
	            isRentalResumeContinued = hiddenFields.optBoolean("is_renter_resume_continue", false);
	            isRentalResumeCompleted = hiddenFields.optBoolean("is_renter_resume_completed", false);
	        }

	    }

	    @Override
	    public int describeContents() { return 0; }

	    /**
	     * Writes the two lists first and the two flags after them; the Parcel constructor reads
	     * them back in this exact order.
	     */
	    @Override
	    public void writeToParcel(Parcel parcel, int i) {
	        parcel.writeTypedList(displayFields);
	        parcel.writeTypedList(completedDisplayFields);
	        ParcelBooleanUtil.writeBoolean(parcel,isRentalResumeContinued);
	        ParcelBooleanUtil.writeBoolean(parcel,isRentalResumeCompleted);
	    }

	    /**
	     * A resume has no listings, so this returns null.
	     */
	    @Override
	    public final ArrayList<SearchListingModel> getSearchListings() {
	        return null;
	    }

	    public final List<RentalResumeDisplayFieldModel> getDisplayFields() {
	        return displayFields;
	    }

	    public final List<RentalResumeCompletedFieldModel> getCompletedDisplayFields() {
	        return completedDisplayFields;
	    }

	    public final boolean isRentalResumeContinued() {
	        return isRentalResumeContinued;
	    }

	    public final boolean isRentalResumeCompleted() {
	        return isRentalResumeCompleted;
	    }
	}

	/**
	 * The product that a co-registration offer carries; the listings it recommends, if any.
	 */
	public abstract static class RentalPostLeadExperienceProductModel implements Parcelable {
	    /**
	     * Returns the listings a product recommends. In this file only the recommended properties
	     * product returns a list; the other two return null.
	     */
	    public abstract ArrayList<SearchListingModel> getSearchListings();
	}

	/**
	 * Each Creator below delegates createFromParcel to its class's Parcel constructor, and
	 * newArray only allocates an empty array.
	 */
	static final class RentalPostLeadExperienceCoregProductModelCreator implements Parcelable.Creator<RentalPostLeadExperienceCoregProductModel> {
		@Override
		public RentalPostLeadExperienceCoregProductModel createFromParcel(Parcel in) {
			return new RentalPostLeadExperienceCoregProductModel(in);
		}

		@Override
		public RentalPostLeadExperienceCoregProductModel[] newArray(int size) {
			return new RentalPostLeadExperienceCoregProductModel[size];
		}
	}

	/**
	 * Builds the instance without reading the parcel, which matches the empty writeToParcel of the
	 * moving services model.
	 */
	static final class RentalMovingServicesModelCreator implements Parcelable.Creator<RentalMovingServicesModel> {
		@Override
		public RentalMovingServicesModel createFromParcel(Parcel in) {
			return new RentalMovingServicesModel();
		}

		@Override
		public RentalMovingServicesModel[] newArray(int size) {
			return new RentalMovingServicesModel[size];
		}
	}

	static final class RentalRecommendedPropertiesModelCreator implements Parcelable.Creator<RentalRecommendedPropertiesModel> {
		@Override
		public RentalRecommendedPropertiesModel createFromParcel(Parcel in) {
			return new RentalRecommendedPropertiesModel(in);
		}

		@Override
		public RentalRecommendedPropertiesModel[] newArray(int size) {
			return new RentalRecommendedPropertiesModel[size];
		}
	}

	static final class RentalResumeModelCreator implements Parcelable.Creator<RentalResumeModel> {
		@Override
		public RentalResumeModel createFromParcel(Parcel in) {
			return new RentalResumeModel(in);
		}

		@Override
		public RentalResumeModel[] newArray(int size) {
			return new RentalResumeModel[size];
		}
	}
}
