/*
 * Represents a lender-matching result. It parses a JSON response into the echoed request details
 * (partner, location, borrower and property answers), the selected and alternate lenders,
 * contact-field questions, an error text and a submit disclaimer, and carries all of it across
 * Android components as a Parcelable. The JSON constructor and the Parcel constructor are the two
 * entry points, and writeToParcel shares one fixed field order with the Parcel constructor. The
 * generic disclaimer never comes from JSON: it is set only through setGenericDisclaimer and is
 * then kept across parceling. Purchase holds the nested purchase details.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.network.api.models.MortgageLongFormModel;
import com.drarerio.android.network.api.models.MortgageQuestionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MortgageLenderModel implements Parcelable, CoregProduct {

    public static final Parcelable.Creator<MortgageLenderModel> CREATOR = new MortgageLenderModelCreator();

    /**
     * Both lists start empty, so the getters return an empty list when the response has no lenders
     * or contact fields. The Parcel constructor replaces them with lists created from the parcel.
     */
    private ArrayList<LenderModel> alternateLenders = new ArrayList<>();

    private ArrayList<MortgageQuestionModel> contactFieldQuestions = new ArrayList<>();

    private String errorText;

    private MetaDataModel metaData;

    private String partnerId;

    private LenderModel selectedLender;

    private String submitDisclaimer;

    private String zipCode;

    private boolean includeRatings;
    private boolean includeContactPhone;
    private boolean interestedInCreditCheck;
    private boolean includeDisclaimers;
    private Purchase purchase;
    private String creditScoreRange;
    private String propertyType;
    private String propertyUse;
    private boolean vaEligible;
    private boolean selfEmployed;
    private int annualIncome;
    private int monthlyDebts;
    private boolean hasBankruptcy;
    private boolean hasCoborrower;
    private int closingTimelineDays;
    private int propertyValue;

    private MortgageLongFormModel.Disclaimer genericDisclaimer;

    /**
     * The read sequence must match writeToParcel one for one: metadata and request details first,
     * then error text, lenders, questions and the generic disclaimer. submitDisclaimer sits
     * between hasCoborrower and closingTimelineDays in both.
     */
    protected MortgageLenderModel(Parcel in) {

        metaData = in.readParcelable(MetaDataModel.class.getClassLoader());
        partnerId = in.readString();
        zipCode = in.readString();
        includeRatings = in.readByte() != 0;
        includeContactPhone = in.readByte() != 0;
        interestedInCreditCheck = in.readByte() != 0;
        includeDisclaimers = in.readByte() != 0;
        purchase = in.readParcelable(Purchase.class.getClassLoader());
        creditScoreRange = in.readString();
        propertyType = in.readString();
        propertyUse = in.readString();
        vaEligible = in.readByte() != 0;
        selfEmployed = in.readByte() != 0;
        annualIncome = in.readInt();
        monthlyDebts = in.readInt();
        hasBankruptcy = in.readByte() != 0;
        hasCoborrower = in.readByte() != 0;
        submitDisclaimer = in.readString();
        closingTimelineDays = in.readInt();
        propertyValue = in.readInt();

        errorText = in.readString();
        alternateLenders = in.createTypedArrayList(LenderModel.CREATOR);
        selectedLender = in.readParcelable(LenderModel.class.getClassLoader());
        contactFieldQuestions = in.createTypedArrayList(MortgageQuestionModel.CREATOR);

        genericDisclaimer = in.readParcelable(MortgageLongFormModel.Disclaimer.class.getClassLoader());
    }

    /**
     * json must be non-null, since its meta object is read without a check. Each deeper level
     * (result, request, location, details, response) is optional, and an absent level leaves the
     * fields it would fill at their defaults.
     */
    public MortgageLenderModel(final JSONObject json) {

        metaData = new MetaDataModel(json.optJSONObject("meta"));

        JSONObject resultJSON = json.optJSONObject("result");
        if (resultJSON != null) {
            // optString turns a missing error_text into an empty string, so getErrorText returns
            // an empty string whenever result is present. It stays null only when result is
            // absent.
            errorText = resultJSON.optString("error_text");
            JSONObject optJSONObject = resultJSON.optJSONObject("request");
            if (optJSONObject != null) {
                partnerId = optJSONObject.optString("partnerId");

                JSONObject locationJSON = optJSONObject.optJSONObject("location");
                if (locationJSON != null) {
                    zipCode = locationJSON.optString("zipCode");
                }
                // These four flags default to true when the key is absent, unlike the booleans
                // below, which fall back to false.
                includeRatings = optJSONObject.optBoolean("includeRatings",true);
                includeContactPhone = optJSONObject.optBoolean("includeContactPhone",true);
                interestedInCreditCheck = optJSONObject.optBoolean("interestedInCreditCheck",true);
                includeDisclaimers = optJSONObject.optBoolean("includeDisclaimers",true);

                JSONObject detailsJSON = optJSONObject.optJSONObject("details");
                if (detailsJSON != null) {
                    // Purchase is built only when details exists. A details object without
                    // purchase still yields a Purchase with zero down payment and both flags
                    // false.
                    purchase = new Purchase(detailsJSON.optJSONObject("purchase"));
                }

                creditScoreRange = optJSONObject.optString("creditScoreRange");
                propertyType = optJSONObject.optString("propertyType");
                propertyUse = optJSONObject.optString("propertyUse");
                vaEligible = optJSONObject.optBoolean("vaEligible");
                selfEmployed = optJSONObject.optBoolean("selfEmployed");
                // Missing numeric keys become 0 through optInt, so a request without annualIncome
                // or propertyValue looks the same as one that sends 0.
                annualIncome = optJSONObject.optInt("annualIncome");
                monthlyDebts = optJSONObject.optInt("monthlyDebts");
                hasBankruptcy = optJSONObject.optBoolean("hasBankruptcy");
                hasCoborrower = optJSONObject.optBoolean("hasCoborrower");
                closingTimelineDays = optJSONObject.optInt("closingTimelineDays");
                propertyValue = optJSONObject.optInt("propertyValue");

            }

            optJSONObject = resultJSON.optJSONObject("response");
            if (optJSONObject != null) {
                JSONArray alternateLendersJSON = optJSONObject.optJSONArray("alternateLenders");
                // Array entries that are not JSON objects pass null to LenderModel, which produces
                // a lender with all fields null. Such entries are still added, so the list size
                // equals the array length: a three-element array adds three lenders in array
                // order.
                if (alternateLendersJSON != null && alternateLendersJSON.length() > 0) {
                    for (int i = 0; i < alternateLendersJSON.length(); i++) {
                        this.alternateLenders.add(new LenderModel(alternateLendersJSON.optJSONObject(i)));
                    }
                }
                // selectedLender is created whenever response exists, even without a
                // selectedLender key, so it is null only when result or response is missing.
                selectedLender = new LenderModel(optJSONObject.optJSONObject("selectedLender"));
                JSONArray contactFieldsJSON = optJSONObject.optJSONArray("contact_fields");
                if (contactFieldsJSON != null) {
                    for (int index = 0; index < contactFieldsJSON.length(); index++) {
                        contactFieldQuestions.add(new MortgageQuestionModel(contactFieldsJSON.optJSONObject(index)));
                    }
                }

                JSONObject submitDisclaimerJSON = optJSONObject.optJSONObject("submit_disclaimer");
                if (submitDisclaimerJSON != null) {
                    // Only the copy text of submit_disclaimer is kept.
                    submitDisclaimer = submitDisclaimerJSON.optString("copy");
                }
            }
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(metaData, flags);
        dest.writeString(partnerId);
        dest.writeString(zipCode);
        dest.writeByte((byte) (includeRatings ? 1 : 0));
        dest.writeByte((byte) (includeContactPhone ? 1 : 0));
        dest.writeByte((byte) (interestedInCreditCheck ? 1 : 0));
        dest.writeByte((byte) (includeDisclaimers ? 1 : 0));
        dest.writeParcelable(purchase, flags);
        dest.writeString(creditScoreRange);
        dest.writeString(propertyType);
        dest.writeString(propertyUse);
        dest.writeByte((byte) (vaEligible ? 1 : 0));
        dest.writeByte((byte) (selfEmployed ? 1 : 0));
        dest.writeInt(annualIncome);
        dest.writeInt(monthlyDebts);
        dest.writeByte((byte) (hasBankruptcy ? 1 : 0));
        dest.writeByte((byte) (hasCoborrower ? 1 : 0));
        dest.writeString(submitDisclaimer);
        dest.writeInt(closingTimelineDays);
        dest.writeInt(propertyValue);

        dest.writeString(errorText);
        // writeTypedList writes the element count and then each element. createTypedArrayList in
        // the Parcel constructor rebuilds the list using the matching CREATOR.
        dest.writeTypedList(alternateLenders);
        dest.writeParcelable(selectedLender, flags);
        dest.writeTypedList(contactFieldQuestions);
        dest.writeParcelable(genericDisclaimer, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final List<MortgageQuestionModel> getContactFieldQuestions() {
        return contactFieldQuestions;
    }

    public final ArrayList<LenderModel> getAlternateLenders() {
        return alternateLenders;
    }

    public final LenderModel getSelectedLender() {
        return selectedLender;
    }

    public final String getErrorText() {
        return errorText;
    }

    public final String getSubmitDisclaimer() {
        return submitDisclaimer;
    }

    public final MortgageLongFormModel.Disclaimer getGenericDisclaimer() {
        return genericDisclaimer;
    }

    /**
     * Attaches a disclaimer obtained elsewhere. It is written last in writeToParcel and restored
     * by the Parcel constructor.
     */
    public final void setGenericDisclaimer(MortgageLongFormModel.Disclaimer document) {
        this.genericDisclaimer = document;
    }

	/**
	 * Down payment plus first-time-buyer and agent flags, taken from the purchase object inside
	 * request details. A null object leaves 0 and false, and the two booleans are parceled as
	 * bytes after the int.
	 */
	public static class Purchase implements Parcelable {

	    private int downPayment;

	    private boolean firstTimeBuyer;

	    private boolean hasAgent;

	    public Purchase(final JSONObject json) {

	        if(json != null) {
	            downPayment = json.optInt("downPayment");
	            firstTimeBuyer = json.optBoolean("firstTimeBuyer");
	            hasAgent = json.optBoolean("hasAgent");
	        }

	    }

	    public static final Creator<Purchase> CREATOR = new PurchaseCreator();

	    protected Purchase(Parcel in) {
	        downPayment = in.readInt();
	        firstTimeBuyer = in.readByte() != 0;
	        hasAgent = in.readByte() != 0;
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeInt(downPayment);
	        dest.writeByte((byte)(firstTimeBuyer ? 1 : 0));
	        dest.writeByte((byte)(hasAgent ? 1 : 0));
	    }

	}

	static final class MortgageLenderModelCreator implements Parcelable.Creator<MortgageLenderModel> {
		@Override
		public MortgageLenderModel createFromParcel(Parcel in) {
			return new MortgageLenderModel(in);
		}

		@Override
		public MortgageLenderModel[] newArray(int size) {
			return new MortgageLenderModel[size];
		}
	}

	static final class PurchaseCreator implements Parcelable.Creator<Purchase> {
		@Override
		public Purchase createFromParcel(Parcel in) {
			return new Purchase(in);
		}

		@Override
		public Purchase[] newArray(int size) {
			return new Purchase[size];
		}
	}
}
