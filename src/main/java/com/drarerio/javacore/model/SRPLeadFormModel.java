/*
 * Holds the data for a property's lead form and carries it between Android components as a
 * Parcelable. The JSON constructor fills only the id, the contact block and the agent list. State
 * code, zip code, index type, city, subsidy flag, rank, property type and the rental-resume
 * checkbox flag stay at their defaults until the setters are called. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back
 * strictly in sequence.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SRPLeadFormModel implements Parcelable, CoregProduct {
    /**
     * Android uses this to rebuild instances from a Parcel, and to allocate arrays of them,
     * through the nested creator class.
     */
    public static final Creator<SRPLeadFormModel> CREATOR = new SRPLeadFormModelCreator();

    private PropertyContactModel contactModel;
    /**
     * Starts as an empty list so the JSON constructor can append to it directly; the Parcel
     * constructor replaces it with the list read from the parcel.
     */
    private List<PropertyAgentModel> agentList = new ArrayList<>();
    private String stateCode;
    private String zipcode;

    private String indexType;

    private String propertyId;
    private String city;
    private boolean isSubsidized = false;
    /**
     * Boxed so it can be null; it goes through writeValue/readValue, which record the value's type
     * and also carry a null.
     */
    private Integer rank;
    private String propertyType;
    private boolean showRentalResumeCheckbox;

    public final boolean getShowRentalResumeCheckbox() {
        return showRentalResumeCheckbox;
    }

    public final void setShowRentalResumeCheckbox(boolean showRentalResumeCheckbox) {
        this.showRentalResumeCheckbox = showRentalResumeCheckbox;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together. Booleans come back as a byte, and any non-zero byte
     * counts as true.
     */
    protected SRPLeadFormModel(Parcel in) {
        contactModel = in.readParcelable(PropertyContactModel.class.getClassLoader());
        agentList = in.createTypedArrayList(PropertyAgentModel.CREATOR);
        stateCode = in.readString();
        zipcode = in.readString();
        indexType = in.readString();
        propertyId = in.readString();
        city = in.readString();
        isSubsidized = in.readByte() != 0;
        rank = (Integer) in.readValue(Integer.class.getClassLoader());
        propertyType = in.readString();
        showRentalResumeCheckbox = in.readByte() != 0;
    }

    /**
     * A missing "id" gives an empty string, because optString falls back to "". A missing "cta"
     * object leaves contactModel null.
     */
    public SRPLeadFormModel(JSONObject propertyCoreJsonObject) {
        propertyId = propertyCoreJsonObject.optString("id");

        JSONObject contact = propertyCoreJsonObject.optJSONObject("cta");
        if (contact != null) {
            contactModel = new PropertyContactModel(contact);
        }

        JSONArray agentJsonArray = propertyCoreJsonObject.optJSONArray("agents");
        if (agentJsonArray != null) {
            PropertyAgentModel agentListItem;
            int agentCount = agentJsonArray.length();
            // Keeps the array's order and length; optJSONObject gives null for an entry that is
            // not an object, and that null is passed to the PropertyAgentModel constructor.
            for (int index = 0; index < agentCount; index++) {
                JSONObject agentJsonObject = agentJsonArray.optJSONObject(index);
                agentListItem = new PropertyAgentModel(agentJsonObject);
                agentList.add(agentListItem);
            }
        }
    }

    public final PropertyContactModel getContactModel() {
        return contactModel;
    }

    public final String getStateCode() {
        return stateCode;
    }

    public final void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public final void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public final String getIndexType() {
        return indexType;
    }

    public final void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public final String getPropertyId() {
        return propertyId;
    }

    public final void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final boolean isSubsidized() {
        return isSubsidized;
    }

    public final void setSubsidized(boolean isSubsidized) {
        this.isSubsidized = isSubsidized;
    }

    public final Integer getRank() {
        return rank;
    }

    public final void setRank(Integer rank) {
        this.rank = rank;
    }

    public final String getPropertyType() {
        return propertyType;
    }

    public final void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Returns the list this model holds, not a copy, so changes made by the caller show up in this
     * model and in what it later writes to a Parcel.
     */
    public final List<PropertyAgentModel> getAgentList() {
        return agentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout and must match the Parcel constructor one for
        // one.
        dest.writeParcelable(contactModel, flags);
        dest.writeTypedList(agentList);
        dest.writeString(stateCode);
        dest.writeString(zipcode);
        dest.writeString(indexType);
        dest.writeString(propertyId);
        dest.writeString(city);
        dest.writeByte((byte) (isSubsidized ? 1 : 0));
        // writeValue is used instead of writeInt so that a null rank survives the round trip.
        dest.writeValue(rank);
        dest.writeString(propertyType);
        dest.writeByte((byte) (showRentalResumeCheckbox ? 1 : 0));
    }

	static final class SRPLeadFormModelCreator implements Parcelable.Creator<SRPLeadFormModel> {
		@Override
		public SRPLeadFormModel createFromParcel(Parcel in) {
			return new SRPLeadFormModel(in);
		}

		@Override
		public SRPLeadFormModel[] newArray(int size) {
			return new SRPLeadFormModel[size];
		}
	}
}
