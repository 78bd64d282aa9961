package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.javacore.util.ParcelBooleanUtil;

import org.json.JSONObject;

/**
 * A co-registration offer shown after a rental lead. sub_product_class decides which product
 * model, if any, is built into mProduct.
 */
public class RentalPostLeadExperienceCoregProductModel implements Parcelable, CoregProduct {

    public static final String PRODUCT_CLASS_RENTER_RESUME_SENT = "CoregRentalsRenterResumeSentProduct";
    public static final String PRODUCT_CLASS_RENTER_RESUME = "CoregRentalsRenterResumeProduct";
    public static final String PRODUCT_CLASS_RECOMMENDED_PROPERTIES = "CoregRentalsRecommendedPropertiesProduct";
    public static final String PRODUCT_CLASS_MOVING_SERVICES = "CoregRentalsMovingServicesProduct";

    public static final Creator<RentalPostLeadExperienceCoregProductModel> CREATOR
            = new RentalPostLeadExperienceCoregProductModelCreator();

    /**
     * A missing "result" object leaves null strings, false flags and a null product. "checked" and
     * "show_checkbox" are true only for the exact string "1".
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
            mChecked = resultJson.optString("checked", "0").equals("1");
            mShowCheckBox = resultJson.optString("show_checkbox","0").equals("1");
            mCode = resultJson.optString("code","0");
            JSONObject hiddenFields = resultJson.optJSONObject("hidden_fields");
            // No product is built without hidden_fields, even for types that do not read them. An
            // unrecognised sub class also leaves mProduct null.
            if (hiddenFields != null) {
                // optString yields "" for a missing key, so the switch never gets null, and ""
                // matches no case.
                switch (mSubProductClass) {
                    case PRODUCT_CLASS_RENTER_RESUME_SENT:
                    case PRODUCT_CLASS_RENTER_RESUME:
                        // The resume model is given the whole result object, because it reads
                        // display_fields next to hidden_fields.
                        mProduct = new RentalPostLeadExperienceCoregProductModel$RentalResumeModel(resultJson);
                        break;
                    case PRODUCT_CLASS_RECOMMENDED_PROPERTIES:
                        mProduct = new RentalPostLeadExperienceCoregProductModel$RentalRecommendedPropertiesModel(hiddenFields);
                        break;
                    case PRODUCT_CLASS_MOVING_SERVICES:
                        mProduct = new RentalPostLeadExperienceCoregProductModel$RentalMovingServicesModel();
                        break;
                }
            }
        }
    }

    public final MetaDataModel getMetaData() {
        return mMetaData;
    }

    public final RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel getProduct() {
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
     * Reads in the same order writeToParcel writes. The product sits between the sub class and the
     * text.
     */
    public RentalPostLeadExperienceCoregProductModel(Parcel in) {
        mDisclaimer = in.readString();
        mProductClass = in.readString();
        mSubProductClass = in.readString();
        // writeParcelable records the concrete subclass, so the matching product type is restored.
        // The base class loader is used to find its CREATOR.
        mProduct = in.readParcelable(RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel.class.getClassLoader());
        mText = in.readString();
        mChecked = ParcelBooleanUtil.readBoolean(in);
        mShowCheckBox = ParcelBooleanUtil.readBoolean(in);
        mCode = in.readString();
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
    }

    private String mDisclaimer;
    private String mProductClass;
    private String mSubProductClass;
    private MetaDataModel mMetaData;
    private RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel mProduct;
    private String mText;
    private boolean mChecked;
    private boolean mShowCheckBox;
    private String mCode;

}
