/*
 * Builds a property detail record on top of the search-listing fields, either by reading a JSON
 * detail answer with short keys or by restoring it from an Android Parcel. The JSON constructor
 * fills plain strings first, then nested models for the hero link, call-to-action, scoop,
 * mortgage, agents, per-type modules and videos. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same order, after the superclass's own fields. The hero link, scoop
 * and module map are never written to a Parcel, so a restored copy has them null. Subclasses
 * extend the Parcel layout by calling super first in both directions.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DetailListingBaseModel extends SearchListingModel {
    protected String mlsId;
    protected HeroLinkModel heroLink;
    /**
     * Holds one module per DetailListingModuleType, and only for types whose key appears in the
     * JSON, so a lookup for any other type returns null.
     */
    protected EnumMap<DetailListingModuleType,DetailListingModule> detailListingModules;
    protected ScoopModel scoopModel;
    protected MortgageModel mortgageModel;
    protected PropertyContactModel contactModel;
    /**
     * Starts as an empty list, so hasMultipleAgents and the provider-module lookup can call size
     * or isEmpty when the JSON has no agents. The Parcel constructor and setAgentList replace it.
     */
    private List<PropertyAgentModel> agentList = new ArrayList<PropertyAgentModel>(5);
    protected DeflectorModel deflectorModel;
    protected String previousPriceDate;
    protected String propertyProviderAgency;
    protected String pictureThumbPath;
    protected String county;
    protected String daysOn;
    protected String description;
    protected String cityDisplay;
    protected String totalViews;
    protected String priceSqft;
    protected String officeName;
    protected String labelString;
    protected String additionalString;
    protected String name;
    /**
     * Stays null unless the JSON has a non-empty "videos" array.
     */
    private List<Video> videos;

    DetailListingBaseModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later read shifts onto the wrong value.
     */
    protected DetailListingBaseModel(Parcel in) {
        super(in);
        mlsId = in.readString();
        pictureThumbPath = in.readString();
        previousPriceDate = in.readString();
        name = in.readString();
        description = in.readString();
        cityDisplay = in.readString();
        county = in.readString();
        priceSqft = in.readString();
        totalViews = in.readString();
        daysOn = in.readString();
        labelString = in.readString();
        additionalString = in.readString();
        officeName = in.readString();
        // The model class's own class loader is passed so the Parcel can resolve the stored
        // Parcelable class. A null written by writeParcelable reads back as null.
        contactModel = in.readParcelable(PropertyContactModel.class.getClassLoader());
        agentList = in.createTypedArrayList(PropertyAgentModel.CREATOR);
        propertyProviderAgency = in.readString();
        mortgageModel = in.readParcelable(MortgageModel.class.getClassLoader());
        videos = in.createTypedArrayList(Video.CREATOR);
        deflectorModel = in.readParcelable(DeflectorModel.class.getClassLoader());
    }

    DetailListingBaseModel(String indexType, JSONObject json) {
        super(indexType, json);

        // optString returns "" for a missing key, so these fields are empty, not null, after JSON
        // parsing.
        mlsId = json.optString("ml");
        pictureThumbPath  = json.optString("pb");
        previousPriceDate  = json.optString("ppd");
        name = json.optString("nm");

        JSONObject heroJson = json.optJSONObject("hero");
        if (heroJson != null) {
            heroLink = new HeroLinkModel(heroJson);
        }

        // The description arrives with HTML entities, so it is decoded before being stored.
        description = unescapeHtml(json.optString("dsc"));
        cityDisplay = json.optString("cyd");
        county = json.optString("cty");
        officeName = json.optString("officeName");

        // The call-to-action object fills exactly one of the two models. A layout of "buttonOnly"
        // in any letter case, such as "ButtonOnly", builds a DeflectorModel. Any other layout,
        // including an empty or missing one, builds a PropertyContactModel.
        JSONObject cta = json.optJSONObject("cta");
        if (cta != null) {
            String layout = cta.optString("layout");
            if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("buttonOnly")) {
                deflectorModel = new DeflectorModel(cta);
            } else {
                contactModel = new PropertyContactModel(cta);
            }
        }

        // Only three labels are recognised, and they are matched case-sensitively. Other entries
        // are ignored, and a repeated label overwrites the earlier value. A field whose label is
        // absent stays null, unlike the optString fields above.
        JSONArray detailsArr = json.optJSONArray("attr");
        if (detailsArr != null && detailsArr.length() > 0) {
            int length = detailsArr.length();
            JSONObject dataObj;
            String labelStr;
            for (int j = 0; j < length; j++) {
                dataObj = detailsArr.optJSONObject(j);
                if (dataObj != null && dataObj.has("lbl")) {
                    labelStr = dataObj.optString("lbl");
                    if ("Price/sqft".equals(labelStr)) {
                        priceSqft = dataObj.optString("data");
                    } else if ("Total views".equals(labelStr)) {
                        totalViews = dataObj.optString("data");
                    } else if ("Added on Drarerio".equals(labelStr)) {
                        daysOn = dataObj.optString("data");
                    }
                }
            }
        }

        JSONArray scoopArr = json.optJSONArray("scoop");
        if (scoopArr != null) {
            scoopModel = new ScoopModel(scoopArr);
        }

        JSONObject mortgageObj = json.optJSONObject("mortgage");
        if (mortgageObj != null) {
            mortgageModel = new MortgageModel(mortgageObj);
        }

        JSONObject agentObj;
        // Agents are appended in array order. This loop must run before the module loop, because
        // the PROVIDER module takes its profile URL from the first agent.
        JSONArray agentsArr = json.optJSONArray("agents");
        if (agentsArr != null) {
            int length = agentsArr.length();

            for (int j = 0; j < length; j++) {
                agentObj = agentsArr.optJSONObject(j);
                agentList.add(new PropertyAgentModel(agentObj));
            }
        }

        propertyProviderAgency = json.optString("bkr");

        // An EnumMap keeps its entries in the enum's declaration order. For each type, the JSON
        // key looked up is type.toString().
        detailListingModules = new EnumMap<DetailListingModuleType, DetailListingModule>(DetailListingModuleType.class);
        DetailListingModule module;
        JSONObject modulesObj;

        for (DetailListingModuleType type : DetailListingModuleType.values()) {
            modulesObj = json.optJSONObject(type.toString());
            if (modulesObj != null) {
                // Only the PROVIDER module gets the first agent's profile URL, and only when that
                // URL is non-empty. Every other type gets a plain DetailListingModule.
                if (type.equals(DetailListingModuleType.PROVIDER)) {
                    module = new DetailListingProviderModel(modulesObj);
                    String agentProfileUrl = null;
                    if(!agentList.isEmpty()){
                        agentProfileUrl = agentList.get(0).getProfileURL();
                    }
                    if(!TextUtils.isEmpty(agentProfileUrl)){
                        ((DetailListingProviderModel) module).setAgentProfileUrl(agentProfileUrl);
                    }
                } else {
                    module = new DetailListingModule(modulesObj);
                }
                detailListingModules.put(type, module);
            }
        }

        // The list is sized to the array length, and each entry becomes one Video in the same
        // order.
        JSONArray videosArr = json.optJSONArray("videos");
        if (videosArr != null && videosArr.length() > 0) {
            int length = videosArr.length();
            videos = new ArrayList<Video>(length);

            for (int j = 0; j < length; j++) {
                videos.add(new Video(videosArr.optJSONObject(j)));
            }
        }
    }

    public final boolean hasDeflectorModel() {
        return deflectorModel != null;
    }

    public final DeflectorModel getDeflectorModel() {
        return deflectorModel;
    }

    public final String getMlsId() {
        return mlsId;
    }

    @Override
    public String getPreviousPriceDate() {
        return previousPriceDate;
    }

    @Override
    public void setPreviousPriceDate(String previousPriceDate) {
        this.previousPriceDate = previousPriceDate;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String getCounty() {
        return county;
    }

    public final HeroLinkModel getHeroLink() {
        return heroLink;
    }

    public final EnumMap<DetailListingModuleType,DetailListingModule> getDetailListingModules() {
        return detailListingModules;
    }

    public final void setDetailListingModules(EnumMap<DetailListingModuleType,DetailListingModule> detailListingProviderModule) {
        this.detailListingModules = detailListingProviderModule;
    }

    public final ScoopModel getScoopModel() {
        return scoopModel;
    }

    /**
     * True only when the scoop has at least one data item and neither coordinate equals
     * Double.MAX_VALUE.
     */
    public final boolean hasMapData() {
        return scoopModel != null && scoopModel.getData().getCount() > 0 && latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE;
    }

    public final PropertyContactModel getContactModel() {
        return contactModel;
    }

    public final void setContactModel(PropertyContactModel contactModel) {
        this.contactModel = contactModel;
    }

    public final String getPropertyProviderAgency() {
        return propertyProviderAgency;
    }

    public final void setAgentList(List<PropertyAgentModel> agentList) {
        this.agentList = agentList;
    }

    public final List<PropertyAgentModel> getAgentList() {
        return agentList;
    }

    /**
     * Counts the entries in whatever list is current, including one set through setAgentList.
     */
    public final boolean hasMultipleAgents() {
        return agentList.size() > 1;
    }

    public final List<Video> getVideos() {
        return videos;
    }

    /**
     * Decodes the five basic HTML entities in one pass. The entity at index i is replaced by the
     * character at index i of "<>&\"'", so the array and the string must stay aligned. Because
     * &amp; is handled after &lt; and &gt;, "&amp;lt;" becomes "&lt;", not "<". Null or empty
     * input is returned unchanged.
     */
    private static String unescapeHtml(String unescapedHtmlString) {
        String escapedHtmlStrings[] = new String[] { "&lt;", "&gt;",
                "&amp;", "&quot;", "&apos;" };
        if (!TextUtils.isEmpty(unescapedHtmlString)) {
            for (int i = 0; i < "<>&\"'".length(); i++) {
                if (unescapedHtmlString.contains(escapedHtmlStrings[i])) {
                    // replaceAll treats the entity as a regular expression, but "&lt;" and the
                    // other entities contain no metacharacters, so they match literally. The
                    // single replacement characters contain no '$' or '\\', so they are inserted
                    // as-is.
                    unescapedHtmlString = unescapedHtmlString.replaceAll(
                            escapedHtmlStrings[i], String.valueOf("<>&\"'".charAt(i)));
                }
            }
        }
        return unescapedHtmlString;
    }

    public final MortgageModel getMortgageModel() {
        return mortgageModel;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     * 
     * @return a bitmask indicating the set of special object types marshalled
     *         by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest
     *            The Parcel in which the object should be written.
     * @param flags
     *            Additional flags about how the object should be written. May
     *            be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, because the Parcel constructor calls super(in) before
        // reading these.
        super.writeToParcel(dest, flags);
        dest.writeString(mlsId);
        dest.writeString(pictureThumbPath);
        dest.writeString(previousPriceDate);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(cityDisplay);
        dest.writeString(county);
        dest.writeString(priceSqft);
        dest.writeString(totalViews);
        dest.writeString(daysOn);
        dest.writeString(labelString);
        dest.writeString(additionalString);
        dest.writeString(officeName);
        // Nested models and lists sit between the strings in the same order the Parcel constructor
        // reads them.
        dest.writeParcelable(contactModel, flags);
        dest.writeTypedList(agentList);
        dest.writeString(propertyProviderAgency);
        dest.writeParcelable(mortgageModel, flags);
        dest.writeTypedList(videos);
        dest.writeParcelable(deflectorModel, flags);
    }

    /**
     * Holds the figures for the mortgage estimate. It is parsed from the "mortgage" JSON object
     * and written to a Parcel field by field.
     */
    public static class MortgageModel implements Parcelable {
        /**
         * JSON key names read by the JSON constructor.
         */
        final String PAYMENT_ESTIMATE   = "paymentEstimate";
        final String PRINCIPAL_INTEREST = "principalAndInterest";
        final String INSURANCE          = "insurance";
        final String TAX                = "tax";
        final String LIST_PRICE         = "listPrice";
        final String DOWN_PAYMENT_PERCENT = "downPaymentPercent";
        final String INTEREST_RATE      = "interestRate";
        final String INSURANCE_RATE     = "insuranceRate";
        final String TAX_RATE           = "taxRate";
        final String TERM_YEARS         = "termYears";
        double mPaymentEstimate;
        double mPrincipalAndInterest;
        double mInsurance;
        double mTax;
        long   mListPrice;
        double mDownPaymentPercent;
        double mInterestRate;
        double mInsuranceRate;
        double mTaxRate;
        int    mTermYears;

        /**
         * Reads the ten values in the order writeToParcel writes them: one long after four
         * doubles, and the int last.
         */
        public MortgageModel(Parcel in) {
            mPaymentEstimate    = in.readDouble();
            mPrincipalAndInterest = in.readDouble();
            mInsurance          = in.readDouble();
            mTax                = in.readDouble();
            mListPrice          = in.readLong();
            mDownPaymentPercent = in.readDouble();
            mInterestRate       = in.readDouble();
            mInsuranceRate      = in.readDouble();
            mTaxRate            = in.readDouble();
            mTermYears          = in.readInt();
        }

        /**
         * optDouble yields NaN for a missing or non-numeric key, while optLong and optInt yield 0.
         * A null object leaves every field at its Java default of zero.
         */
        public MortgageModel(JSONObject mortgageObj) {
            if (mortgageObj != null) {
                mPaymentEstimate    = mortgageObj.optDouble(PAYMENT_ESTIMATE);
                mPrincipalAndInterest = mortgageObj.optDouble(PRINCIPAL_INTEREST);
                mInsurance          = mortgageObj.optDouble(INSURANCE);
                mTax                = mortgageObj.optDouble(TAX);
                mListPrice          = mortgageObj.optLong(LIST_PRICE);
                mDownPaymentPercent = mortgageObj.optDouble(DOWN_PAYMENT_PERCENT);
                mInterestRate       = mortgageObj.optDouble(INTEREST_RATE);
                mInsuranceRate      = mortgageObj.optDouble(INSURANCE_RATE);
                mTaxRate            = mortgageObj.optDouble(TAX_RATE);
                mTermYears          = mortgageObj.optInt(TERM_YEARS);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(mPaymentEstimate);
            dest.writeDouble(mPrincipalAndInterest);
            dest.writeDouble(mInsurance);
            dest.writeDouble(mTax);
            dest.writeLong(mListPrice);
            dest.writeDouble(mDownPaymentPercent);
            dest.writeDouble(mInterestRate);
            dest.writeDouble(mInsuranceRate);
            dest.writeDouble(mTaxRate);
            dest.writeInt(mTermYears);
        }

        /**
         * Rebuilds instances through the Parcel constructor. Typed Parcel reads of MortgageModel
         * use it.
         */
        public static final Parcelable.Creator<MortgageModel> CREATOR = new MortgageModelCreator();
        public final double getInsurance() {
            return mInsurance;
        }
        public final long getListPrice() {
            return mListPrice;
        }
        public final double getDownPaymentPercent() {
            return mDownPaymentPercent;
        }
        public final double getInterestRate() {
            return mInterestRate;
        }
        public final double getInsuranceRate() {
            return mInsuranceRate;
        }
        public final double getTaxRate() {
            return mTaxRate;
        }
        public final int getTermYears() {
            return mTermYears;
        }
    }

    /**
     * A listing video holding an id and a URL, built from one entry of the "videos" JSON array.
     */
    public static class Video implements Parcelable {
        private int videoId;
        private String url;

        public Video(JSONObject video) {
            // A missing videoId reads as 0 and a missing url as "".
            videoId = video.optInt("videoId");
            url = video.optString("url");
        }

        protected Video(Parcel in) {
            videoId = in.readInt();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeString(url);
        }

        public static final Parcelable.Creator<Video> CREATOR = new VideoCreator();

        public final String getUrl() {
            return url;
        }
    }

	/**
	 * Used by MortgageModel.CREATOR to rebuild a model from a Parcel, and to size arrays of it.
	 */
	static final class MortgageModelCreator implements Parcelable.Creator<MortgageModel> {
		@Override
		public MortgageModel createFromParcel(Parcel in) {
			return new MortgageModel(in);
		}

		@Override
		public MortgageModel[] newArray(int size) {
			return new MortgageModel[size];
		}
	}

	/**
	 * Used by Video.CREATOR. createTypedArrayList calls it for each video read back in the base
	 * constructor.
	 */
	static final class VideoCreator implements Parcelable.Creator<Video> {
		@Override
		public Video createFromParcel(Parcel in) {
			return new Video(in);
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	}
}
