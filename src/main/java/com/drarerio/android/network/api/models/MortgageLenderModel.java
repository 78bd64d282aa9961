/*
 * Holds one mortgage lender-match reply: the echoed request, the chosen lender, alternate lenders,
 * the contact questions and a submit disclaimer. parseJson fills it from a JSON object holding
 * "meta" and "result". Under "result", "request" carries the borrower's inputs and "response"
 * carries the lenders and forms. The generic disclaimer never comes from JSON and is only set
 * through its setter. All of it, lists included, can be passed through a Parcel, with read and
 * write orders kept in step.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MortgageLenderModel implements Parcelable, JsonModel {
    /**
     * Both lists start empty and parseJson only appends to them, so parsing into the same instance
     * twice accumulates entries.
     */
    private ArrayList<LenderModel> alternateLenders = new ArrayList<>();
    private ArrayList<MortgageQuestionModel> contactFieldQuestions = new ArrayList<>();

    private MetaDataModel metaData;
    private String partnerId;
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
    private String submitDisclaimer;
    private int closingTimelineDays;
    private int propertyValue;
    private String errorText;
    private LenderModel selectedLender;
    private MortgageLongFormModel.Disclaimer genericDisclaimer;

    public MortgageLenderModel() {
    }

    /**
     * Scalars are read first and the lists and nested objects last, matching the sequence in
     * writeToParcel exactly; any reorder shifts every later read.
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

        // createTypedArrayList rebuilds each element with the given CREATOR; it pairs with
        // writeTypedList below.
        alternateLenders = in.createTypedArrayList(LenderModel.CREATOR);
        selectedLender = in.readParcelable(LenderModel.class.getClassLoader());
        contactFieldQuestions = in.createTypedArrayList(MortgageQuestionModel.CREATOR);
        genericDisclaimer = in.readParcelable(MortgageLongFormModel.Disclaimer.class.getClassLoader());
    }

    public static final Creator<MortgageLenderModel> CREATOR = new Creator<MortgageLenderModel>() {
        @Override
        public MortgageLenderModel createFromParcel(Parcel in) {
            return new MortgageLenderModel(in);
        }

        @Override
        public MortgageLenderModel[] newArray(int size) {
            return new MortgageLenderModel[size];
        }
    };

    /**
     * The json argument must be non-null, since "meta" is read from it before any check. Missing
     * "result", "request" or "response" objects just leave the related fields at their defaults.
     */
    @Override
    public void parseJson(JSONObject json) {
        metaData = new MetaDataModel(json.optJSONObject("meta"));
        JSONObject result = json.optJSONObject("result");

        if (result != null) {
            // An absent "error_text" yields an empty string, not null.
            errorText = result.optString("error_text");
            JSONObject requestJson = result.optJSONObject("request");

            if (requestJson != null) {
                partnerId = requestJson.optString("partnerId");
                JSONObject location = requestJson.optJSONObject("location");

                if (location != null) {
                    zipCode = location.optString("zipCode");
                }

                // These four flags default to true when absent, unlike the other booleans parsed
                // below, which default to false.
                includeRatings = requestJson.optBoolean("includeRatings", true);
                includeContactPhone = requestJson.optBoolean("includeContactPhone", true);
                interestedInCreditCheck = requestJson.optBoolean("interestedInCreditCheck", true);
                includeDisclaimers = requestJson.optBoolean("includeDisclaimers", true);

                JSONObject detail = requestJson.optJSONObject("details");

                if (detail != null) {
                    // purchase stays null when "details" is missing. It is built with null fields
                    // when "details" exists but has no "purchase".
                    purchase = new Purchase(detail.optJSONObject("purchase"));
                }

                creditScoreRange = requestJson.optString("creditScoreRange");
                propertyType = requestJson.optString("propertyType");
                propertyUse = requestJson.optString("propertyUse");
                vaEligible = requestJson.optBoolean("vaEligible");
                selfEmployed = requestJson.optBoolean("selfEmployed");
                annualIncome = requestJson.optInt("annualIncome");
                monthlyDebts = requestJson.optInt("monthlyDebts");
                hasBankruptcy = requestJson.optBoolean("hasBankruptcy");
                hasCoborrower = requestJson.optBoolean("hasCoborrower");
                closingTimelineDays = requestJson.optInt("closingTimelineDays");
                propertyValue = requestJson.optInt("propertyValue");
            }

            JSONObject response = result.optJSONObject("response");

            if (response != null) {
                JSONArray alternateJsonArray = response.optJSONArray("alternateLenders");

                // Each array element becomes a LenderModel. An element that is not an object gives
                // optJSONObject null, so it becomes a lender with null fields and no nested
                // objects.
                if (alternateJsonArray != null && alternateJsonArray.length() > 0) {
                    for (int index = 0; index < alternateJsonArray.length(); index++) {
                        alternateLenders.add(new LenderModel(alternateJsonArray.optJSONObject(index)));
                    }
                }

                // A selected lender is always created whenever "response" exists, even without a
                // "selectedLender" key. Absence therefore shows up as null fields, not as a null
                // lender.
                selectedLender = new LenderModel(response.optJSONObject("selectedLender"));
                JSONArray contactFieldsJsonArray = response.optJSONArray("contact_fields");

                // Questions are appended in array order, so the list order follows the order of
                // "contact_fields".
                if (contactFieldsJsonArray != null) {
                    for (int index = 0; index < contactFieldsJsonArray.length(); index++) {
                        contactFieldQuestions.add(new MortgageQuestionModel(contactFieldsJsonArray.optJSONObject(index)));
                    }
                }

                JSONObject submitDisclaimerJson = response.optJSONObject("submit_disclaimer");

                // Only the "copy" string of the disclaimer object is kept; without the object
                // submitDisclaimer stays null.
                if (submitDisclaimerJson != null) {
                    submitDisclaimer = submitDisclaimerJson.optString("copy");
                }
            }
        }
    }

    /**
     * Returns the live list, so changes by a caller also change this model and what gets
     * parcelled.
     */
    public ArrayList<LenderModel> getAlternateLenders() {
        return alternateLenders;
    }

    /**
     * Also the live list, exposed through the List interface.
     */
    public List<MortgageQuestionModel> getContactFieldQuestions() {
        return contactFieldQuestions;
    }

    public String getErrorText() {
        return errorText;
    }

    public MortgageLongFormModel.Disclaimer getGenericDisclaimer() {
        return genericDisclaimer;
    }

    public LenderModel getSelectedLender() {
        return selectedLender;
    }

    public String getSubmitDisclaimer() {
        return submitDisclaimer;
    }

    /**
     * The only place genericDisclaimer is set, since parseJson never reads it; it is parcelled
     * like the other fields.
     */
    public void setGenericDisclaimer(MortgageLongFormModel.Disclaimer genericDisclaimer) {
        this.genericDisclaimer = genericDisclaimer;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor; both must change together.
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

        // writeTypedList writes a length followed by each lender's own writeToParcel output,
        // without class names, so the reader must supply LenderModel.CREATOR.
        dest.writeTypedList(alternateLenders);
        dest.writeParcelable(selectedLender, flags);
        dest.writeTypedList(contactFieldQuestions);
        dest.writeParcelable(genericDisclaimer, flags);
    }

    public static class Purchase implements Parcelable {
        private int downPayment;
        private boolean firstTimeBuyer;
        private boolean hasAgent;

        /**
         * A null json leaves downPayment at 0 and both flags false; absent keys inside a present
         * object give the same defaults.
         */
        public Purchase(JSONObject json) {
            if (json != null) {
                downPayment = json.optInt("downPayment");
                firstTimeBuyer = json.optBoolean("firstTimeBuyer");
                hasAgent = json.optBoolean("hasAgent");
            }
        }

        /**
         * Reads an int then two flag bytes, the same order writeToParcel below uses.
         */
        protected Purchase(Parcel in) {
            downPayment = in.readInt();
            firstTimeBuyer = in.readByte() != 0;
            hasAgent = in.readByte() != 0;
        }

        public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
            @Override
            public Purchase createFromParcel(Parcel in) {
                return new Purchase(in);
            }

            @Override
            public Purchase[] newArray(int size) {
                return new Purchase[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(downPayment);
            dest.writeByte((byte) (firstTimeBuyer ? 1 : 0));
            dest.writeByte((byte) (hasAgent ? 1 : 0));
        }
    }
}
