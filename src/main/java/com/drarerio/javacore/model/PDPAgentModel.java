/*
 * Holds an agent's contact details, rating figures, email form fields and lead log event, and
 * passes them between Android components as a Parcelable. Only the empty constructor and the
 * Parcel constructor exist here. Apart from the three default manager-name strings and the empty
 * email field list, every field therefore starts as null, zero or false until a Parcel fills it.
 * writeToParcel and the Parcel constructor handle the fields in one shared order, and CREATOR
 * joins them.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PDPAgentModel implements Parcelable {

    private double ratingAverage;
    private int reviewCount;
    private int recentSales;
    private String name;
    private String imageUrl;
    private String email;
    private String transferUrl;
    private String telephone;
    /**
     * A listing-agent flag kept as an int rather than a boolean, and it travels in the parcel as
     * an int.
     */
    private int isListingAgent;

    private String officeName;
    private String indexType;
    private String badgeStatus;

    /**
     * These three names are ordinary instance fields, not constants. They are written first in the
     * parcel, so a reader restores whatever values the writer held.
     */
    private String ZILLOW_GROUP_RENTALS_PROPERTY_MANAGER_NAME = "Sample Lettings Co";
    private String DOES_NOT_EXIST_PROPERTY_MANAGER_NAME = "Does not Exist";
    private String DEFAULT_PROPERTY_MANAGER_NAME = "Property Manager";

    /**
     * Starts empty rather than null for objects built with the default constructor.
     */
    private List<FormFieldModel> emailFieldList = new ArrayList<FormFieldModel>();
    protected LeadLogEventModel logEventModel;


    public PDPAgentModel() {
    }

    protected PDPAgentModel(Parcel in) {
        ZILLOW_GROUP_RENTALS_PROPERTY_MANAGER_NAME = in.readString();
        DOES_NOT_EXIST_PROPERTY_MANAGER_NAME = in.readString();
        DEFAULT_PROPERTY_MANAGER_NAME = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        email = in.readString();
        telephone = in.readString();
        transferUrl = in.readString();
        badgeStatus = in.readString();
        indexType = in.readString();
        officeName = in.readString();
        isListingAgent = in.readInt();
        recentSales = in.readInt();
        reviewCount = in.readInt();
        ratingAverage = in.readDouble();
        // The email fields are rebuilt through FormFieldModel.CREATOR, matching writeTypedList.
        // The log event is read with its own class loader and comes back null when null was
        // written.
        emailFieldList = in.createTypedArrayList(FormFieldModel.CREATOR);
        logEventModel = in.readParcelable(LeadLogEventModel.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Builds a pipe-separated debug string of the contact fields. The "Type:" slot is empty,
        // and ratings, office and badge are not included.
        return "Type:|Name:" + name + "|Email:" + email + "|Telephone:" + telephone +
                "|ImageUrl:" + imageUrl + "|TransferUrl:" + transferUrl + "|IsListingAgent:" + isListingAgent;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ZILLOW_GROUP_RENTALS_PROPERTY_MANAGER_NAME);
        out.writeString(DOES_NOT_EXIST_PROPERTY_MANAGER_NAME);
        out.writeString(DEFAULT_PROPERTY_MANAGER_NAME);
        out.writeString(name);
        out.writeString(imageUrl);
        out.writeString(email);
        out.writeString(telephone);
        out.writeString(transferUrl);
        out.writeString(badgeStatus);
        out.writeString(indexType);
        out.writeString(officeName);
        out.writeInt(isListingAgent);
        out.writeInt(recentSales);
        out.writeInt(reviewCount);
        out.writeDouble(ratingAverage);
        out.writeTypedList(emailFieldList);
        out.writeParcelable(logEventModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDPAgentModel> CREATOR = new PDPAgentModelCreator();

	static final class PDPAgentModelCreator implements Parcelable.Creator<PDPAgentModel> {
		@Override
		public PDPAgentModel createFromParcel(Parcel in) {
			return new PDPAgentModel(in);
		}

		@Override
		public PDPAgentModel[] newArray(int size) {
			return new PDPAgentModel[size];
		}
	}
}
