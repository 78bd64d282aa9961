package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Carries no data. writeToParcel writes nothing, so the parcel holds only the class name, and
 * getSearchListings always returns null.
 */
public class RentalPostLeadExperienceCoregProductModel$RentalMovingServicesModel
        extends RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel {

    public static final Parcelable.Creator<RentalPostLeadExperienceCoregProductModel$RentalMovingServicesModel> CREATOR
            = new RentalMovingServicesModelCreator();

    RentalPostLeadExperienceCoregProductModel$RentalMovingServicesModel() {
    }

    RentalPostLeadExperienceCoregProductModel$RentalMovingServicesModel(byte ignored) {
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
        return null;
    }
    static final String MODULE = "moving-services";
}
