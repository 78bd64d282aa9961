/*
 * Extends the base detail record with full-listing data: floor plans, price history, lot size,
 * builder flags, landing-page and tour links, and foreclosure details. Parts of the JSON parsing
 * depend on indexType: bedroom groups are built only for "For Rent", and price history only for
 * "Sold" or "For Sale". The Parcel layout appends this class's fields after the base class's.
 * Fields that come only from a setter or Parcel, such as showRentalResumeCheckbox, keep their
 * defaults after JSON parsing.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailListingModel extends DetailListingBaseModel {
    public static final int ROOM_FOR_RENT_FEED_ID = 12367;

    private int floorPlanCount;
    private String communityName;
    private String lotSize;
    /**
     * Never read from JSON. It is set only through setShowRentalResumeCheckbox or restored from a
     * Parcel.
     */
    private boolean showRentalResumeCheckbox;
    private String landingPageUrl;
    private String virtualTourUrl;
    private List<PriceHistoryModel> priceHistoryModelList;
    private List<BedroomGroupModel> bedroomGroupModelList;
    private boolean isBuilderPlan;
    private boolean isBuilderSpec;
    private String landingPageDisplayText;
    private ForeclosureModel foreclosureModel;

    public DetailListingModel() {}

    public DetailListingModel(String indexType, JSONObject json) {
        super(indexType, json);
        // These fields are read after super(), so values set here replace anything the base
        // constructor assigned to the same fields.
        previousPriceChange  = json.optLong("ppc");
        yearBuilt = json.optString("ydt");
        floorPlanCount = json.optInt("fpc");
        previousPriceDate  = json.optString("ppd");
        dateSold = json.optString("dts");
        // Reads the same "nm" key the base class stores as name.
        communityName = json.optString("nm");
        // A flag is true only when the value is exactly 1. A missing key defaults to 0, giving
        // false.
        isBuilderPlan = json.optInt("isBuilderPlan", 0) == 1;
        isBuilderSpec = json.optInt("isBuilderSpec", 0) == 1;
        lotSize  = json.optString("lsz");
        // The explicit null default makes a missing key yield null rather than "".
        mobileSiteUrl  = json.optString("murl", null);
        landingPageUrl = json.optString("landingPageUrl", null);
        landingPageDisplayText = json.optString("landingPageDisplayText", null);

        // Only the first entry of the tour array is kept.
        JSONArray tourArr = json.optJSONArray("virtualTour");
        if (tourArr != null && tourArr.length() > 0) {
            virtualTourUrl = tourArr.optString(0);
        }

        // Always non-null after JSON parsing, and empty for any index type other than "For Rent".
        bedroomGroupModelList = new ArrayList<BedroomGroupModel> ();
        JSONObject floorPlanObj;
        JSONArray floorPlanArr = json.optJSONArray("fpl");
        // The index type is compared case-insensitively, so "for rent" also qualifies.
        if (floorPlanArr != null && "For Rent".equalsIgnoreCase(this.indexType) && floorPlanArr.length() > 0) {
            int length = floorPlanArr.length();
            for (int idx = 0; idx < length; idx++) {
                floorPlanObj = floorPlanArr.optJSONObject(idx);
                if (floorPlanObj != null) {
                    bedroomGroupModelList.add(new BedroomGroupModel(
                            floorPlanObj, indexType));
                }
            }
        }

        // priceHistoryModelList stays null unless the array is non-empty and the index type is
        // "Sold" or "For Sale", in any letter case.
        JSONArray priceHistoryObj = json.optJSONArray("prh");
        if (priceHistoryObj != null) {
            if (priceHistoryObj.length() > 0 && (("Sold".equalsIgnoreCase(this.indexType)) || "For Sale".equalsIgnoreCase(this.indexType))) {
                int length = priceHistoryObj.length();
                priceHistoryModelList = new ArrayList<PriceHistoryModel>();
                for (int idx = 0; idx < length; idx++) {
                    JSONObject priceHistoryItem = priceHistoryObj.optJSONObject(idx);
                    if (priceHistoryItem != null) {
                        priceHistoryModelList.add(new PriceHistoryModel(priceHistoryItem));
                    }
                }

                // a non-empty date of the first price history entry overrides dateSold
                PriceHistoryModel priceHistory = priceHistoryModelList.get(0);
                if (!TextUtils.isEmpty(priceHistory.getDate())) {
                    dateSold = priceHistory.getDate();
                }
            }
        }

        JSONObject foreclosureObj =  json.optJSONObject("foreclosure");
        if (foreclosureObj != null) {
            this.foreclosureModel = new ForeclosureModel(foreclosureObj);
        }
    }

    /**
     * Reads in the same order writeToParcel writes. The three booleans are stored as bytes, where
     * any non-zero byte reads as true.
     */
    protected DetailListingModel(Parcel in) {
        super(in);
        floorPlanCount = in.readInt();
        communityName = in.readString();
        lotSize = in.readString();
        showRentalResumeCheckbox = in.readByte() != 0;
        landingPageUrl = in.readString();
        landingPageDisplayText = in.readString();
        virtualTourUrl = in.readString();
        priceHistoryModelList = in.createTypedArrayList(PriceHistoryModel.CREATOR);
        bedroomGroupModelList = in.createTypedArrayList(BedroomGroupModel.CREATOR);
        isBuilderPlan = in.readByte() != 0;
        isBuilderSpec = in.readByte() != 0;
        foreclosureModel = in.readParcelable(ForeclosureModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(floorPlanCount);
        dest.writeString(communityName);
        dest.writeString(lotSize);
        dest.writeByte((byte)(showRentalResumeCheckbox?1:0));
        dest.writeString(landingPageUrl);
        dest.writeString(landingPageDisplayText);
        dest.writeString(virtualTourUrl);
        dest.writeTypedList(priceHistoryModelList);
        dest.writeTypedList(bedroomGroupModelList);
        dest.writeByte((byte) (isBuilderPlan ? 1 : 0));
        dest.writeByte((byte) (isBuilderSpec ? 1 : 0));
        dest.writeParcelable(foreclosureModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates the full DetailListingModel from a Parcel, including the base and superclass
     * fields read by super(in).
     */
    public final static Parcelable.Creator<DetailListingModel> CREATOR = new DetailListingModelCreator();

    public final void setShowRentalResumeCheckbox(boolean showRentalResumeCheckbox) {
        this.showRentalResumeCheckbox = showRentalResumeCheckbox;
    }

    public final boolean getShowRentalResumeCheckbox() {
        return showRentalResumeCheckbox;
    }

    public final int getFloorPlanCount() {
        return floorPlanCount;
    }

    @Override
    public final String getPreviousPriceDate() {
        return previousPriceDate;
    }

    @Override
    public final void setPreviousPriceDate(String previousPriceChangeDate) {
        this.previousPriceDate = previousPriceChangeDate;
    }

    @Override
    public final String getDateSold() {
        return dateSold;
    }

    @Override
    public final void setDateSold(String dateSold) {
        this.dateSold = dateSold;
    }
    
    public final String getLotSize() {
        return lotSize;
    }

    public final List<PriceHistoryModel> getPriceHistoryModelList() {
        return priceHistoryModelList;
    }

    public final List<BedroomGroupModel> getBedroomGroupModelList() {
        return bedroomGroupModelList;
    }

    public final String getLandingPageUrl() {
        return landingPageUrl;
    }

    public final String getVirtualTourUrl() {
        return virtualTourUrl;
    }

    public final boolean isBuilderPlan() {
        return isBuilderPlan;
    }

    public final ForeclosureModel getForeclosureModel() {
        return foreclosureModel;
    }

	/**
	 * The home facts, floor plans and price history of the older detail views, in the form they
	 * read them. The API's detail answer carries none of them in that form, so they stay null and
	 * those views stay empty.
	 */
	private String homeFacts;
	private List<FloorplanModel> floorplan;
	private String priceHistoryString;

	public final String getHomeFacts() {
		return homeFacts;
	}

	public final List<FloorplanModel> getFloorplan() {
		return floorplan;
	}

	public final String getPriceHistoryString() {
		return priceHistoryString;
	}

	/**
	 * Builds a DetailListingModel from a Parcel through the protected constructor, and sizes
	 * arrays of it.
	 */
	static final class DetailListingModelCreator implements Parcelable.Creator<DetailListingModel> {
		@Override
		public DetailListingModel createFromParcel(Parcel in) {
			return new DetailListingModel(in);
		}

		@Override
		public DetailListingModel[] newArray(int size) {
			return new DetailListingModel[size];
		}
	}
}
