/*
 * Holds one property listing from search results and converts it between four forms: a server JSON
 * object, an Android Parcel, a Wearable DataMap, and plain getters and setters. The JSON
 * constructor reads short keys with per-key fallbacks. It then derives image URLs from the base
 * URL and picBitmask, and turns listing-type and foreclosure text into int flags and codes.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * toDataMap and fromDataMap must share the same keys. Nested types carry tag labels, log-event
 * payloads and subsidized-housing details, each with its own Parcelable creator. equals and
 * hashCode identify a listing by property id, index type and state.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.annotations.SerializedName;
import appconfig.AppConfig;
import appconfig.AppConfig.AppType;
import com.drarerio.android.network.api.models.ILogEvent;
import com.drarerio.javacore.common.ListingAction;
import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.collaboration.BrandModel;
import com.drarerio.javacore.util.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Property Details Model that's used to transform from JSON to Object.
 */
public class SearchListingModel implements Parcelable
{
	/**
	 * Values of the server's "lt" key. The JSON constructor compares NEW_HOME and FORECLOSURE with
	 * exact case to set its int flags, while isRentalCommunity compares COMMUNITY ignoring case.
	 */
	public static final String LISTING_TYPE_RENTAL_SINGLE_UNIT = "su";
	public static final String LISTING_TYPE_RENTAL_COMMUNITY = "cm";
	public static final String LISTING_TYPE_NEW_HOME = "nh";
	public static final String LISTING_TYPE_FORECLOSURE = "fc";
	public static final String LISTING_TYPE_RESALE = "rs";

	/**
	 * Keys shared by toDataMap and fromDataMap, so renaming one here changes both sides at once.
	 * Index type, beds, baths, city, state, zip, sqft, lat, long and listing type use inline
	 * literal keys in both methods instead, so those pairs must be kept in step by hand.
	 */
	public static final String DATA_MAP_KEY_ID = "id";
	public static final String DATA_MAP_KEY_PICTURE_COUNT = "pic_count";
	public static final String DATA_MAP_KEY_WWW_URL = "www_url";
	public static final String DATA_MAP_KEY_MOBILE_SITE_URL = "mob_site_url";
	public static final String DATA_MAP_KEY_DISTANCE = "slm_distance";
	public static final String DATA_MAP_KEY_STREET_NUMBER = "street_number";
	public static final String DATA_MAP_KEY_STREET_NAME = "street_name";
	public static final String DATA_MAP_KEY_APT_NUMBER = "apt_number";
	public static final String DATA_MAP_KEY_CURRENT_PIC_POS = "slm_cur_pic_pos";
	public static final String DATA_MAP_KEY_PROP_STATUS = "prop_status";
	public static final String DATA_MAP_KEY_IS_FORECLOSURE = "is_foreclosure";
	public static final String DATA_MAP_KEY_PRICE = "price";
	public static final String DATA_MAP_KEY_STREET_NAME_STRING = "street_name_string";
	public static final String DATA_MAP_KEY_LARGE_IMAGE = "slm_lrg_img";
	public static final String DATA_MAP_KEY_DATE_SOLD = "slm_date_sold";
	public static final String DATA_MAP_KEY_PRICE_MIN = "price_min";
	public static final String DATA_MAP_KEY_PRICE_MAX = "price_max";
	public static final String DATA_MAP_KEY_PROPERTY_TYPE = "property_type";
	public static final String DATA_MAP_KEY_IS_SUBSIDIZED = "slm_is_subsidized";
	public static final String DATA_MAP_KEY_SUBSIDIZED_DETAILS = "slm_subsidized_details";
	public static final String DATA_MAP_KEY_RANK = "slm_is_ranked";
	public static final String DATA_MAP_KEY_OPEN_HOUSE_LIST = "slm_open_house_list";
	public static final String DATA_MAP_KEY_OPEN_HOUSE_MODEL_LIST = "slm_open_house_model_list";
	public static final String DATA_MAP_KEY_BATHROOMS_MIN = "baths_min";
	public static final String DATA_MAP_KEY_BATHROOMS_MAX = "baths_max";
	public static final String DATA_MAP_KEY_THUMBNAIL = "thumbnail";
	public static final String DATA_MAP_KEY_BEDROOMS_MIN = "beds_min";
	public static final String DATA_MAP_KEY_BEDROOMS_MAX = "beds_max";
	public static final String DATA_MAP_KEY_SITE_ID = "slm_site_id";
	public static final String DATA_MAP_KEY_FORECLOSURE_SUB_TYPE = "foreclosure_sub_type";
	public static final String DATA_MAP_KEY_PREVIOUS_PRICE_CHANGE = "slm_prc_chng";
	public static final String DATA_MAP_KEY_PREVIOUS_PRICE_DATE = "slm_prc_date";
	public static final String DATA_MAP_KEY_DMA = "dma";
	public static final String DATA_MAP_KEY_IS_NEW_HOME = "new_home";
	public static final String DATA_MAP_KEY_FEED_ID = "slm_feed_id";
	public static final String DATA_MAP_KEY_PICTURE_LIST = "slm_pic_list";
	public static final String DATA_MAP_KEY_PICTURE_BITMASK = "slm_pic_bitmask";
	public static final String DATA_MAP_KEY_IS_COMMUNITY = "is_community";
	public static final String DATA_MAP_KEY_BUILDER = "is_builder";
	public static final String DATA_MAP_KEY_BUILDER_COMMUNITY_MODEL = "slm_community_model";
	public static final String DATA_MAP_KEY_FEATURED = "is_featured";
	public static final String DATA_MAP_KEY_PROMOTED = "is_promoted";
	public static final String DATA_MAP_KEY_GEOCODE_VALID = "geocode_valid";
	public static final String DATA_MAP_KEY_NAME_STRING = "display_name_string";
	public static final String DATA_MAP_KEY_THUMB_BASE_URL = "thumb_base_url";
	public static final String DATA_MAP_KEY_DAYS_ON_DRARERIO = "days_on_drarerio";
	public static final String DATA_MAP_KEY_PROVIDER_LISTING_ID = "slm_prov_list_id";
	public static final String DATA_MAP_KEY_BROKER_NAME = "slm_broker_nm";
	public static final String DATA_MAP_KEY_YEAR_BUILT = "year_built";
	public static final String DATA_MAP_KEY_SQFT_MIN = "slm_sqft_min";
	public static final String DATA_MAP_KEY_SQFT_MAX = "slm_sqft_max";

	/**
	 * Marks a missing coordinate; every constructor sets it before parsing. hasCoordinates
	 * compares against exactly this value, so a missing position marked any other way would read
	 * as a real place.
	 */
	public static final double INVALID_LNG = Double.MAX_VALUE;
	public static final double INVALID_LAT = Double.MAX_VALUE;

	/**
	 * Codes stored in foreclosureSubType. The JSON constructor maps the lower-cased "fcSubType"
	 * text onto 1 to 4 and uses 0 for a missing or unrecognized value; fromDataMap reads the code
	 * back as a plain int.
	 */
	public static final int NOT_FORECLOSURE = 0;

	public static final int FORECLOSURE_NOTICE_OF_DEFAULT = 1;

	public static final int FORECLOSURE_AUCTION = 2;

	public static final int FORECLOSURE_BANK_OWNED = 3;

	public static final int FORECLOSURE_FOR_SALE = 4;

	/**
	 * Rebuilds listings through the protected Parcel constructor, so any parcel layout change must
	 * be made there and in writeToParcel together.
	 */
	public static final Creator<SearchListingModel> CREATOR = new SearchListingModelCreator();

	private CharSequence displayBadges;
	/**
	 * Price text formatted by a caller through setFormattedPrice. No constructor or conversion
	 * fills it, and it is neither parceled nor put in a DataMap, so it must be set again after
	 * either round trip.
	 */
	private CharSequence formattedPrice;
	@SerializedName("lon")
	protected double longitude;
	@SerializedName("lat")
	protected double latitude;
	/**
	 * Stays Integer.MAX_VALUE when the server sends no "dtp", whereas fromDataMap falls back to 0
	 * for a missing key, so the two paths disagree on an unknown age.
	 */
	@SerializedName("dtp")
	protected int daysOnDrarerio;
	/**
	 * Int flags in which 1 means set. The boolean helpers isGeocodeValid, isBuilder and isFeatured
	 * compare with exactly 1, so any other non-zero value reads as unset.
	 */
	protected int geocodeValid;
	protected int builder;
	protected int featured;
	protected int isCommunity;
	protected int promoted;
	/**
	 * Passed to ImageUrlBuilder when the JSON constructor derives thumbnail, extra-large and TV
	 * gallery URLs; it is also carried through parcels and DataMaps.
	 */
	private int picBitmask;
	/**
	 * Index of the picture currently shown. The JSON constructor never reads it, so it changes
	 * only through parcels and DataMaps and otherwise stays 0.
	 */
	private int currentPicturePosition;
	/**
	 * The three tag lists start as empty lists in every constructor, so callers can iterate
	 * without a null check. The JSON constructor fills only tagLabels, from each non-empty "label"
	 * inside "tags".
	 */
	@SerializedName("tags")
	protected List<LabelStrings> tagMapList;
	protected List<String> tagLabels;
	protected List<String> timeSensitiveTagLabels;
	@SerializedName("subsidized")
	protected boolean isSubsidized;
	@SerializedName("id")
	protected String propertyId;
	protected String urlHash;
	@SerializedName("sta")
	protected String propertyStatus;
	/**
	 * Raw text of the "oh" value as optString returned it. The parsed entries live in
	 * openHouseModelList, and this text also decides whether parsing runs at all.
	 */
	protected String openHouseList;
	@SerializedName("dts")
	protected String dateSold;
	@SerializedName("bdn")
	protected int bedroomsMin;
	@SerializedName("bdx")
	protected int bedroomsMax;
	@SerializedName("bd")
	protected int bedrooms;
	@SerializedName("sq")
	protected int squareFeet;
	@SerializedName("sqn")
	protected int sqftMin;
	@SerializedName("sqx")
	protected int sqftMax;
	@SerializedName("ba")
	protected float bathrooms;
	@SerializedName("ban")
	protected float bathroomsMin;
	@SerializedName("bax")
	protected float bathroomsMax;
	@SerializedName("plid")
	protected String providerListingId;
	@SerializedName("fid")
	protected int feedId;
	@SerializedName("sid")
	protected long siteId;
	@SerializedName("prc")
	protected long price;
	@SerializedName("prn")
	protected long priceMin;
	@SerializedName("prx")
	protected long priceMax;
	/**
	 * Read from "ppc" and "ppd" by the JSON constructor; neither field carries a serialization
	 * annotation.
	 */
	protected long previousPriceChange;
	protected String previousPriceDate;
	@SerializedName("stn")
	protected String streetNumber;
	@SerializedName("std")
	protected String streetDisplayName;
	@SerializedName("str")
	protected String streetName;
	@SerializedName("apt")
	protected String aptNumber;
	@SerializedName("nh")
	protected String neighborhood;
	@SerializedName("cy")
	protected String city;
	@SerializedName("st")
	protected String state;
	@SerializedName("zip")
	protected String zip;
	@SerializedName("dma")
	protected int dma;
	@SerializedName("pt")
	protected String propertyType;
	@SerializedName("pcb")
	protected String thumbBaseUrl;
	@SerializedName("pb")
	protected String thumbnail;
	@SerializedName("pl")
	protected String largeImage;
	@SerializedName("bkr")
	protected String brokerName;
	@SerializedName("idt")
	protected String indexType;
	@SerializedName("nm")
	protected String nameString;
	@SerializedName("murl")
	protected String mobileSiteUrl;
	@SerializedName("url")
	protected String wwwUrl;
	@SerializedName("lt")
	protected String listingType;
	/**
	 * Derived from listingType in the JSON constructor: isNewHome becomes 1 for "nh" and
	 * isForeclosure becomes 1 for "fc", and otherwise each stays 0.
	 */
	protected int isNewHome;
	protected int isForeclosure;
	/**
	 * In the JSON path this is recomputed from the gallery, so there it equals pictureList's size,
	 * or 0 with no gallery; setPictureCount and fromDataMap can set it independently of the list.
	 */
	@SerializedName("pcn")
	protected int pictureCount;
	@SerializedName("yb")
	protected String yearBuilt;
	@SerializedName("gallery")
	protected List<String> pictureList;
	/**
	 * Set only through setPropertyIdStateCode. It is parceled and printed by toString, but it is
	 * not part of equals, hashCode or the DataMap.
	 */
	protected String propertyIdStateCode;
	@SerializedName("oh")
	private List<OpenHouseModel> openHouseModelList;
	@SerializedName("pets")
	private List<String> petsModelList;
	@SerializedName("vd")
	protected ValuationModel valuationModel;
	/**
	 * May be null after parsing; getLogEventModel creates an empty model on first access instead
	 * of returning null.
	 */
	protected LogEventModel logEventModel;
	@SerializedName("brand")
	protected BrandModel brandModel;
	/**
	 * Present when the JSON carried a "builderCommunity" object, which also sets isCommunity to 1.
	 */
	protected BuilderCommunitySrpModel communitySrpModel;
	/**
	 * The JSON constructor does not read this, so it changes only through parcels and DataMaps.
	 */
	@SerializedName("dist")
	private float distance;
	private String formattedAddrBedBath;
	private int foreclosureSubType;
	@SerializedName("subsidizedDetails")
	protected List<SubsidizedDetails> subsidizedDetails;
	/**
	 * True only when the JSON carried the room-for-rent object that also fills
	 * roomForRentDetailModel; both travel through parcels but not DataMaps.
	 */
	private boolean hasRoomForRent;
	@SerializedName("truliaRoom4Rent")
	private RoomForRentDetailModel roomForRentDetailModel;
	@SerializedName("cty")
	protected String county;
	protected String extraLargeImage;
	/**
	 * Parsed from the "action" text with a null fallback. It is not parceled or put in a DataMap,
	 * so it is lost on either round trip.
	 */
	private ListingAction action;
	/**
	 * Boxed so that "no rank" (null) differs from a real rank of 0; the JSON constructor leaves it
	 * null when "rank" is absent.
	 */
	@SerializedName("rank")
	private Integer rank;

	/**
	 * Default constructor
	 */
	public SearchListingModel()
	{
		// Sets the same baseline the Parcel and JSON constructors start from: sentinel
		// coordinates, MAX_VALUE days on site, zero flags and empty tag lists.
		longitude = INVALID_LNG;
		latitude = INVALID_LAT;
		daysOnDrarerio = Integer.MAX_VALUE;
		geocodeValid = 0;
		builder = 0;
		featured = 0;
		isCommunity = 0;
		promoted = 0;
		picBitmask = 0;
		currentPicturePosition = 0;
		tagMapList = new ArrayList<LabelStrings>();
		tagLabels = new ArrayList<String>();
		timeSensitiveTagLabels = new ArrayList<String>();
		isSubsidized = false;
	}

	@Override
	public int describeContents()
	{
		// Nothing here holds file descriptors, so the contents mask is 0.
		return 0;
	}

	/**
	 * Restores the model from a parcel.
	 *
	 * @param in
	 */
	protected SearchListingModel(Parcel in)
	{
		// Resets the defaults, then reads fields in exactly the order writeToParcel writes them.
		// Adding, removing or moving a field on one side shifts every later read and corrupts the
		// rest of the listing. County, extraLargeImage, action and rank are not in the parcel, so
		// they keep their default values after a round trip.
		longitude = INVALID_LNG;
		latitude = INVALID_LAT;
		daysOnDrarerio = Integer.MAX_VALUE;
		geocodeValid = 0;
		builder = 0;
		featured = 0;
		isCommunity = 0;
		promoted = 0;
		picBitmask = 0;
		currentPicturePosition = 0;
		tagMapList = new ArrayList<LabelStrings>();
		tagLabels = new ArrayList<String>();
		timeSensitiveTagLabels = new ArrayList<String>();
		isSubsidized = false;

		propertyId = in.readString();
		urlHash = in.readString();
		propertyStatus = in.readString();
		openHouseList = in.readString();
		dateSold = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		bedroomsMin = in.readInt();
		bedroomsMax = in.readInt();
		bedrooms = in.readInt();
		squareFeet = in.readInt();
		sqftMin = in.readInt();
		sqftMax = in.readInt();
		bathrooms = in.readFloat();
		bathroomsMin = in.readFloat();
		bathroomsMax = in.readFloat();
		providerListingId = in.readString();
		feedId = in.readInt();
		siteId = in.readLong();
		price = in.readLong();
		priceMin = in.readLong();
		priceMax = in.readLong();
		previousPriceChange = in.readLong();
		previousPriceDate = in.readString();
		streetNumber = in.readString();
		streetDisplayName = in.readString();
		streetName = in.readString();
		aptNumber = in.readString();
		neighborhood = in.readString();
		city = in.readString();
		state = in.readString();
		zip = in.readString();
		dma = in.readInt();
		propertyType = in.readString();
		thumbBaseUrl = in.readString();
		thumbnail = in.readString();
		largeImage = in.readString();
		brokerName = in.readString();
		indexType = in.readString();
		nameString = in.readString();
		mobileSiteUrl = in.readString();
		wwwUrl = in.readString();
		listingType = in.readString();
		isNewHome = in.readInt();
		isForeclosure = in.readInt();
		pictureCount = in.readInt();
		daysOnDrarerio = in.readInt();
		yearBuilt = in.readString();
		geocodeValid = in.readInt();
		builder = in.readInt();
		featured = in.readInt();
		isCommunity = in.readInt();
		promoted = in.readInt();
		// createStringArrayList and createTypedArrayList give null when a null list was written,
		// so a null pictureList or open-house list stays null rather than becoming empty.
		pictureList = in.createStringArrayList();
		picBitmask = in.readInt();
		propertyIdStateCode = in.readString();
		openHouseModelList = in.createTypedArrayList(OpenHouseModel.CREATOR);
		petsModelList = in.createStringArrayList();
		// Each nested model is read with its own class loader so readParcelable can find its
		// creator; a null written by writeParcelable reads back as null.
		valuationModel = in.readParcelable(ValuationModel.class.getClassLoader());
		logEventModel = in.readParcelable(LogEventModel.class.getClassLoader());
		brandModel = in.readParcelable(BrandModel.class.getClassLoader());
		communitySrpModel = in.readParcelable(BuilderCommunitySrpModel.class.getClassLoader());
		distance = in.readFloat();
		currentPicturePosition = in.readInt();
		tagMapList = in.createTypedArrayList(LabelStrings.CREATOR);
		tagLabels = in.createStringArrayList();
		timeSensitiveTagLabels = in.createStringArrayList();
		formattedAddrBedBath = in.readString();
		foreclosureSubType = in.readInt();
		// Booleans travel as one byte, 1 for true and 0 for false, matching the writes at the end
		// of writeToParcel.
		isSubsidized = in.readByte() != 0;
		subsidizedDetails = in.createTypedArrayList(SubsidizedDetails.CREATOR);
		hasRoomForRent = in.readByte() != 0;
		roomForRentDetailModel = in.readParcelable(RoomForRentDetailModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order here is the parcel layout the Parcel constructor above reads. Nested models go
		// through writeParcelable with the caller's flags, and lists through writeStringList or
		// writeTypedList so that nulls are preserved.
		dest.writeString(propertyId);
		dest.writeString(urlHash);
		dest.writeString(propertyStatus);
		dest.writeString(openHouseList);
		dest.writeString(dateSold);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(bedroomsMin);
		dest.writeInt(bedroomsMax);
		dest.writeInt(bedrooms);
		dest.writeInt(squareFeet);
		dest.writeInt(sqftMin);
		dest.writeInt(sqftMax);
		dest.writeFloat(bathrooms);
		dest.writeFloat(bathroomsMin);
		dest.writeFloat(bathroomsMax);
		dest.writeString(providerListingId);
		dest.writeInt(feedId);
		dest.writeLong(siteId);
		dest.writeLong(price);
		dest.writeLong(priceMin);
		dest.writeLong(priceMax);
		dest.writeLong(previousPriceChange);
		dest.writeString(previousPriceDate);
		dest.writeString(streetNumber);
		dest.writeString(streetDisplayName);
		dest.writeString(streetName);
		dest.writeString(aptNumber);
		dest.writeString(neighborhood);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(zip);
		dest.writeInt(dma);
		dest.writeString(propertyType);
		dest.writeString(thumbBaseUrl);
		dest.writeString(thumbnail);
		dest.writeString(largeImage);
		dest.writeString(brokerName);
		dest.writeString(indexType);
		dest.writeString(nameString);
		dest.writeString(mobileSiteUrl);
		dest.writeString(wwwUrl);
		dest.writeString(listingType);
		dest.writeInt(isNewHome);
		dest.writeInt(isForeclosure);
		dest.writeInt(pictureCount);
		dest.writeInt(daysOnDrarerio);
		dest.writeString(yearBuilt);
		dest.writeInt(geocodeValid);
		dest.writeInt(builder);
		dest.writeInt(featured);
		dest.writeInt(isCommunity);
		dest.writeInt(promoted);
		dest.writeStringList(pictureList);
		dest.writeInt(picBitmask);
		dest.writeString(propertyIdStateCode);
		dest.writeTypedList(openHouseModelList);
		dest.writeStringList(petsModelList);
		dest.writeParcelable(valuationModel, flags);
		dest.writeParcelable(logEventModel, flags);
		dest.writeParcelable(brandModel, flags);
		dest.writeParcelable(communitySrpModel, flags);
		dest.writeFloat(distance);
		dest.writeInt(currentPicturePosition);
		dest.writeTypedList(tagMapList);
		dest.writeStringList(tagLabels);
		dest.writeStringList(timeSensitiveTagLabels);
		dest.writeString(formattedAddrBedBath);
		dest.writeInt(foreclosureSubType);
		dest.writeByte((byte) (isSubsidized ? 1 : 0));
		dest.writeTypedList(subsidizedDetails);
		dest.writeByte((byte) (hasRoomForRent ? 1 : 0));
		dest.writeParcelable(roomForRentDetailModel, flags);
	}

	/**
	 * Constructor
	 *
	 * @param thumbBaseUrl
	 *            A string with the thumb nail url
	 * @param jsonObject
	 *            A JSONObject with property details
	 */
	public SearchListingModel(final String thumbBaseUrl, final JSONObject jsonObject)
	{
		// Parses one listing in stages: defaults, then each key with its own fallback, then values
		// derived from keys read earlier, such as image URLs, type flags and the foreclosure code.
		// thumbBaseUrl is stored first because every image path is later prefixed with it.
		longitude = INVALID_LNG;
		latitude = INVALID_LAT;
		daysOnDrarerio = Integer.MAX_VALUE;
		geocodeValid = 0;
		builder = 0;
		featured = 0;
		isCommunity = 0;
		promoted = 0;
		picBitmask = 0;
		currentPicturePosition = 0;
		tagMapList = new ArrayList<LabelStrings>();
		tagLabels = new ArrayList<String>();
		timeSensitiveTagLabels = new ArrayList<String>();
		isSubsidized = false;
		this.thumbBaseUrl = thumbBaseUrl;
		// optString with a null fallback gives null for a missing key, so absent text fields stay
		// null rather than empty.
		propertyStatus = jsonObject.optString("sta", null);
		openHouseList = jsonObject.optString("oh", null);
		// Android's optString returns an explicit JSON null as the text "null", so both that case
		// and a missing key skip open-house parsing and leave openHouseModelList null.
		if (openHouseList != null && !openHouseList.equals("null"))
		{
			final JSONArray openHouseJArray = jsonObject.optJSONArray("oh");
			int openHouseCount = openHouseJArray.length();
			openHouseModelList = new ArrayList<OpenHouseModel>();
			for (int pos = 0; pos < openHouseCount; pos++)
			{
				// Array entries that are not objects are skipped rather than added as null.
				JSONObject openHouse = openHouseJArray.optJSONObject(pos);
				if (openHouse != null)
				{
					openHouseModelList.add(new OpenHouseModel(openHouse));
				}
			}
		}

		// A missing "pet" array leaves petsModelList null. An entry getString cannot read is
		// logged and skipped, so the list can be shorter than the array.
		final JSONArray petsArray = jsonObject.optJSONArray("pet");

		if (petsArray != null)
		{
			int numPets = petsArray.length();
			String pet;
			petsModelList = new ArrayList<String>();
			for (int i = 0; i < numPets; i++)
			{
				pet = null;
				try
				{
					pet = petsArray.getString(i);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (pet != null)
				{
					petsModelList.add(pet);
				}
			}
		}

		// Each nested model is built only when its key holds a JSON object; otherwise the field
		// stays null.
		final JSONObject valuationJObject = jsonObject.optJSONObject("vd");
		if (valuationJObject != null)
		{
			valuationModel = new ValuationModel(valuationJObject);
		}

		final JSONObject logEventJObject = jsonObject.optJSONObject("event");
		if (logEventJObject != null)
		{
			logEventModel = new LogEventModel(logEventJObject);
		}

		final JSONObject brandJObject = jsonObject.optJSONObject("brand");
		if (brandJObject != null)
		{
			brandModel = new BrandModel(brandJObject);
		}

		nameString = jsonObject.optString("nm", null);
		dateSold = jsonObject.optString("dts", null);
		// A missing coordinate falls back to Double.MAX_VALUE, the same value as INVALID_LNG and
		// INVALID_LAT, so hasCoordinates reports the listing as unplaced.
		longitude = jsonObject.optDouble("lon", Double.MAX_VALUE);
		latitude = jsonObject.optDouble("lat", Double.MAX_VALUE);
		// optInt without a fallback gives 0 for a missing or non-numeric value, so room counts and
		// areas default to 0.
		bedroomsMin = jsonObject.optInt("bdn");
		bedroomsMax = jsonObject.optInt("bdx");
		bedrooms = jsonObject.optInt("bd");

		squareFeet = jsonObject.optInt("sq");
		sqftMin = jsonObject.optInt("sqn");
		sqftMax = jsonObject.optInt("sqx");
		// Bathroom counts can be fractional, for example 2.5, so they are read as doubles,
		// narrowed to float, and default to 0.
		bathrooms = (float) jsonObject.optDouble("ba", 0);
		bathroomsMin = (float) jsonObject.optDouble("ban", 0);
		bathroomsMax = (float) jsonObject.optDouble("bax", 0);
		// Unlike most text fields here, id and provider listing id use optString without a
		// fallback, which gives an empty string rather than null for a missing key.
		propertyId = jsonObject.optString("id");
		providerListingId = jsonObject.optString("plid");
		feedId = jsonObject.optInt("fid");
		siteId = jsonObject.optLong("sid");

		// Prices default to 0 when absent, so 0 cannot be told apart from an unknown price.
		price = jsonObject.optLong("prc", 0);
		priceMin = jsonObject.optLong("prn", 0);
		priceMax = jsonObject.optLong("prx", 0);
		previousPriceChange = jsonObject.optLong("ppc");
		previousPriceDate = jsonObject.optString("ppd", null);

		// Street number, street name and apartment also default to an empty string, while the
		// display name "std" defaults to null; getDisplayStreetName handles both forms.
		streetNumber = jsonObject.optString("stn");
		streetDisplayName = jsonObject.optString("std", null);
		streetName = jsonObject.optString("str");
		aptNumber = jsonObject.optString("apt");

		neighborhood = jsonObject.optString("nh", null);
		city = jsonObject.optString("cy", null);
		county = jsonObject.optString("cty", null);
		state = jsonObject.optString("st", null);
		zip = jsonObject.optString("zip", null);
		dma = jsonObject.optInt("dma", 0);
		propertyType = jsonObject.optString("pt", null);

		// Read before the image block because the ImageUrlBuilder created below is built from this
		// bitmask.
		picBitmask = jsonObject.optInt ("picBitmask", 0);
		// Only an int value of exactly 1 marks the listing subsidized. The details list is always
		// created, and it stays empty unless that flag is set and "subsidizedDetails" is an array.
		isSubsidized = jsonObject.optInt ("subsidized", 0) == 1;
		subsidizedDetails = new ArrayList<SubsidizedDetails>();
		if (isSubsidized)
		{
			JSONArray subsidizedArray = jsonObject.optJSONArray("subsidizedDetails");
			if (subsidizedArray != null)
			{
				for (int i = 0; i < subsidizedArray.length(); i++)
				{
					try
					{
						// A bad entry is logged and skipped, so the list can hold fewer items than
						// the array.
						subsidizedDetails.add(new SubsidizedDetails (subsidizedArray.getJSONObject(i)));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		// Image choice: "pl" always fills largeImage when present. "pb" then wins as the thumbnail
		// and extra-large source; without it, both are derived from "pl", and failing that from
		// "pm". With none of the three keys, all image fields stay null.
		if (jsonObject.optString("pl", null) != null)
		{
			largeImage = jsonObject.optString("pl");
		}
		ImageUrlBuilder imageHelper = new ImageUrlBuilder(picBitmask);

		if (jsonObject.optString("pb", null) != null)
		{
			thumbnail = jsonObject.optString("pb");
			extraLargeImage = imageHelper.getExtraLargeUrl(thumbnail);
		}
		else
		{
			if (largeImage != null)
			{
				thumbnail = imageHelper.getThumbnailUrl(largeImage);
				extraLargeImage = imageHelper.getExtraLargeUrl(largeImage);
			}
			else
			if (jsonObject.optString("pm", null) != null)
			{
				String medImage = jsonObject.optString("pm", null);
				thumbnail = imageHelper.getThumbnailUrl(medImage);
				extraLargeImage = imageHelper.getExtraLargeUrl(medImage);
			}
		}
		// Only non-null paths are prefixed. With base B and "pb" value p, thumbnail becomes B
		// followed by p, while a missing image stays null instead of becoming B alone.
		thumbnail = thumbnail != null ? thumbBaseUrl + thumbnail : null;
		largeImage = largeImage != null ? thumbBaseUrl + largeImage : null;
		extraLargeImage = extraLargeImage != null ? thumbBaseUrl + extraLargeImage : null;

		// Missing "dtp" keeps Integer.MAX_VALUE, matching the constructor defaults.
		daysOnDrarerio = jsonObject.optInt("dtp", Integer.MAX_VALUE);
		yearBuilt = jsonObject.optString("yb", null);

		mobileSiteUrl = jsonObject.optString("murl", null);

		wwwUrl = jsonObject.optString("url", null);
		brokerName = jsonObject.optString("bkr", null);
		listingType = jsonObject.optString("lt", null);

		// These are exact, case-sensitive matches. "nh" sets isNewHome and "fc" sets
		// isForeclosure, while any other type, including "NH", leaves both flags 0.
		if (listingType != null)
		{
			if (listingType.equals(LISTING_TYPE_NEW_HOME))
			{
				isNewHome = 1;
			}

			if (listingType.equals(LISTING_TYPE_FORECLOSURE))
			{
				isForeclosure = 1;
			}
		}

		indexType = jsonObject.optString("idt", null);
		// "active all" is normalized to CoreConst.FOR_SALE_LC. Since equals and hashCode use
		// indexType, two listings that differ only in this spelling compare equal after parsing.
		if ("active all".equals(indexType))
		{
			indexType = CoreConst.FOR_SALE_LC;
		}
		// An absent "action" key reaches fromString as an empty string, with null as the fallback
		// passed along.
		action = ListingAction.fromString(jsonObject.optString("action"), null);
		// A missing "geocodeValid" counts as valid (1) here, whereas the default constructor and
		// fromDataMap use 0.
		geocodeValid = jsonObject.optInt ("geocodeValid", 1);

		final JSONArray picturesJArray = jsonObject.optJSONArray("gallery");
		// An empty or missing gallery leaves pictureList null rather than empty, and pictureCount
		// below becomes 0.
		if (picturesJArray != null && picturesJArray.length() > 0)
		{
			final int picturesCount = picturesJArray.length();
			pictureList = new ArrayList<String>(picturesCount);

			for (int pictureIdx = 0; pictureIdx < picturesCount; pictureIdx++)
			{
				// For the AndroidTV app type, each gallery entry is replaced by its extra-large
				// form from imageHelper; other app types keep the entry as sent. Gallery entries
				// are not prefixed with thumbBaseUrl.
				if (AppConfig.APP != AppType.AndroidTV)
				{
					pictureList.add(picturesJArray.optString(pictureIdx));
				}
				else
				{
					String url = picturesJArray.optString(pictureIdx);
					pictureList.add(imageHelper.getExtraLargeUrl(url));
				}
			}
		}
		// Counts the built list, so a 5-entry gallery gives 5 whichever branch above ran, and no
		// gallery gives 0.
		pictureCount = pictureList != null ? pictureList.size() : 0;

		final JSONObject builderCommunityJObject = jsonObject.optJSONObject("builderCommunity");
		if (builderCommunityJObject != null)
		{
			communitySrpModel = new BuilderCommunitySrpModel(builderCommunityJObject);
			isCommunity = 1;
		}

		// These flags default to 0 when absent; note that featured is read from the "ft" key.
		builder = jsonObject.optInt("builder", 0);
		featured = jsonObject.optInt("ft", 0);
		promoted = jsonObject.optInt("promoted", 0);

		JSONArray tags = jsonObject.optJSONArray("tags");
		if (tags != null)
		{
			// Non-object entries and labels that TextUtils.isEmpty rejects (null or "") are
			// skipped, so tagLabels holds only usable text in array order.
			for (int i = 0; i < tags.length(); ++i)
			{
				JSONObject jTagObject = tags.optJSONObject(i);
				if (jTagObject != null)
				{
					String label = jTagObject.optString("label");

					if (!TextUtils.isEmpty(label))
					{
						tagLabels.add(label);
					}
				}
			}
		}

		// Matching uses the lower-cased text, so "Bank Owned" and "BANK OWNED" both give
		// FORECLOSURE_BANK_OWNED (3). Unrecognized text such as "short sale" and a missing key
		// both give NOT_FORECLOSURE (0).
		final String subType = jsonObject.optString ("fcSubType", null);
		if (subType != null)
		{
			switch (subType.toLowerCase())
			{
				case "notice of default" :
					foreclosureSubType = FORECLOSURE_NOTICE_OF_DEFAULT;
					break;

				case "auctions" :
					foreclosureSubType = FORECLOSURE_AUCTION;
					break;

				case "bank owned" :
					foreclosureSubType = FORECLOSURE_BANK_OWNED;
					break;

				case "foreclosure forsale" :
					foreclosureSubType = FORECLOSURE_FOR_SALE;
					break;

				default :
					foreclosureSubType = NOT_FORECLOSURE;
					break;
			}
		}
		else
		{
			foreclosureSubType = NOT_FORECLOSURE;
		}

		// has() is checked first because optInt would turn a missing rank into 0, which could not
		// be told apart from a real rank of 0.
		if (jsonObject.has("rank"))
		{
			rank = jsonObject.optInt("rank");
		}
		else
		{
			rank = null;
		}

		// The flag and the detail model are set together, only when the key holds a JSON object.
		final JSONObject roomForRentJObject = jsonObject.optJSONObject("truliaRoom4Rent");
		if (roomForRentJObject != null)
		{
			hasRoomForRent = true;
			roomForRentDetailModel = new RoomForRentDetailModel(roomForRentJObject);
		}
	}

	@Override
	public String toString()
	{
		// Builds debug text from a subset of the scalar fields; nested models appear through their
		// own toString.
		return "PropertyStatus:" + propertyStatus + "|OpenHouseList:" + openHouseList +
				"|EstimatePriceList:" + valuationModel + "|DateSold:" + dateSold +
				"|Longitude:" + longitude + "|Latitude:" + latitude + "|BedroomsMin:" + bedroomsMin +
				"|BedroomsMax:" + bedroomsMax + "|Bedrooms:" + bedrooms + "|SquareFeet:" + squareFeet +
				"|SqftMin:" + sqftMin + "|SqftMax:" + sqftMax +
				"|Bathrooms:" + bathrooms + "|BathroomsMin:" + bathroomsMin + "|BathroomsMax:" + bathroomsMax +
				"|propertyId:" + propertyId + "|ListingId:" + providerListingId + "|SiteId:" + feedId +
				"|FeedId:" + siteId + "|Price:" + price + "|PriceMin:" + priceMin + "|PriceMax:" + priceMax +
				"|PreviousPriceChange:" + previousPriceChange + "|PrviousPriceDate:" + previousPriceDate +
				"|StreetNumber:" + streetNumber + "|StreetDisplayName:" + streetDisplayName + "|StreetName:" + streetName +
				"|AptNumber:" + aptNumber + "|Neighborhood:" + neighborhood + "|City:" + city + "|State:" + state +
				"|Zip:" + zip + "|Dma:" + dma + "|PropertyType:" + propertyType + "|Thumbnail:" + thumbnail +
				"|LargeImage:" + largeImage + "|MobileUrl:" + mobileSiteUrl+ "|WWWUrl:" + wwwUrl + "|ListingType:" + listingType +
				"|IsNewHome:" + isNewHome + "|IsForeclosure:" + isForeclosure + "|PictureCount:" + pictureCount +
				"|Builder:" + builder + "|Featured:" + featured + "|PropertyId+StateCode:" + propertyIdStateCode;
	}

	public final String getThumbBaseUrl()
	{
		return thumbBaseUrl;
	}

	public final void setThumbBaseUrl(final String thumbBaseUrl)
	{
		this.thumbBaseUrl = thumbBaseUrl;
	}

	public final String getLargeImage()
	{
		return largeImage;
	}

	public final void setLargeImage(String largeImage)
	{
		this.largeImage = largeImage;
	}

	/**
	 * Gets the display name of the street based on what is available in properties details and multi units.
	 *
	 * @return The current display name of the street.
	 */
	@Deprecated
	public final String getDisplayStreetName()
	{
		// Falls back from the display name to streetName, then to "". For example, a null display
		// name with street name "Main St" returns "Main St", and when both are null or empty the
		// result is "", never null.
		String displayStreetName = this.streetDisplayName;
		String streetName = this.streetName;

		if (streetDisplayName == null || "".equals(displayStreetName))
		{
			if (streetName == null || "".equals(streetName))
			{
				streetName = "";
			}

			displayStreetName = streetName;
		}

		return displayStreetName;
	}

	/** The street without its number, as the API sends it ("str"). */
	public final String getStreetName()
	{
		return streetName;
	}

	public final void setStreetName(final String streetName)
	{
		this.streetName = streetName;
	}

	public final boolean isForeclosure()
	{
		// Only a value of exactly 1 counts. The flag comes from "lt" in the JSON constructor, or
		// from setForeclosureFlag or fromDataMap.
		return isForeclosure == 1;
	}

	public final boolean isNewHome()
	{
		return isNewHome == 1;
	}

	public final boolean isRentalCommunity()
	{
		// Case-insensitive, so "CM" also matches, and a null listingType gives false.
		return LISTING_TYPE_RENTAL_COMMUNITY.equalsIgnoreCase(listingType);
	}

	public final String getPropertyStatus()
	{
		return propertyStatus;
	}

	public final void setPropertyStatus(final String status)
	{
		this.propertyStatus = status;
	}

	public final String getPropertyId()
	{
		return propertyId;
	}

	/** The property id as a number, the form the older screens use; 0 when it is not one. */
	public final long getId() {
		// Long.parseLong throws NumberFormatException for a null id too, so that case also lands
		// in the catch. For example, "12345" gives 12345 and "abc" gives 0.
		try {
			return Long.parseLong(propertyId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final void setId(long id) {
		// Stores the number as decimal text, so setId(42) makes getPropertyId return "42".
		this.propertyId = String.valueOf(id);
	}

	public final void setPropertyId(String propertyId)
	{
		this.propertyId = propertyId;
	}

	public String getDateSold()
	{
		return dateSold;
	}

	public void setDateSold(String dateSold)
	{
		this.dateSold = dateSold;
	}

	public final double getLongitude()
	{
		return longitude;
	}

	public final void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public final double getLatitude()
	{
		return latitude;
	}

	public final void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/** True when the listing has a place on the map (no sentinel coordinate, and a coordinate other than 0). */
	public final boolean hasLocation()
	{
		// Examples: a sentinel latitude gives false; latitude 0 with longitude 0 gives false;
		// latitude 0 with longitude 10 gives true.
		return hasCoordinates() && (latitude != 0 || longitude != 0);
	}

	public final int getBedroomsMin()
	{
		return bedroomsMin;
	}

	public final void setBedroomsMin(int bedroomsMin)
	{
		this.bedroomsMin = bedroomsMin;
	}

	public final int getBedroomsMax()
	{
		return bedroomsMax;
	}

	public final void setBedroomsMax(int bedroomsMax)
	{
		this.bedroomsMax = bedroomsMax;
	}

	public final int getBedrooms()
	{
		return bedrooms;
	}

	public final void setBedrooms(int bedrooms)
	{
		this.bedrooms = bedrooms;
	}

	public final int getSquareFeet()
	{
		return squareFeet;
	}

	public final void setSquareFeet(int squareFeet)
	{
		this.squareFeet = squareFeet;
	}

	public final int getSqftMin()
	{
		return sqftMin;
	}

	public final void setSqftMin(int sqftMin)
	{
		this.sqftMin = sqftMin;
	}

	public final int getSqftMax()
	{
		return sqftMax;
	}

	public final void setSqftMax(int sqftMax)
	{
		this.sqftMax = sqftMax;
	}

	public final float getBathrooms()
	{
		return bathrooms;
	}

	public final void setBathrooms(float bathrooms)
	{
		this.bathrooms = bathrooms;
	}

	public final float getBathroomsMin()
	{
		return bathroomsMin;
	}

	public final void setBathroomsMin(float bathroomsMin)
	{
		this.bathroomsMin = bathroomsMin;
	}

	public final float getBathroomsMax()
	{
		return bathroomsMax;
	}

	public final void setBathroomsMax(float bathroomsMax)
	{
		this.bathroomsMax = bathroomsMax;
	}

	public final int getFeedId()
	{
		return feedId;
	}

	public final long getPrice()
	{
		return price;
	}

	public final void setPrice(long price)
	{
		this.price = price;
	}

	public final long getPriceMin()
	{
		return priceMin;
	}

	public final void setPriceMin(long priceMin)
	{
		this.priceMin = priceMin;
	}

	public final long getPriceMax()
	{
		return priceMax;
	}

	public final void setPriceMax(long priceMax)
	{
		this.priceMax = priceMax;
	}

	public final long getPreviousPriceChange()
	{
		return previousPriceChange;
	}

	public final void setPreviousPriceChange(long previousPriceChange)
	{
		this.previousPriceChange = previousPriceChange;
	}

	public String getPreviousPriceDate()
	{
		return previousPriceDate;
	}

	public void setPreviousPriceDate(String previousPriceDate)
	{
		this.previousPriceDate = previousPriceDate;
	}

	public final String getStreetNumber()
	{
		return streetNumber;
	}

	public final void setStreetNumber(final String streetNumber)
	{
		this.streetNumber = streetNumber;
	}

	public final String getStreetDisplayName()
	{
		return streetDisplayName;
	}

	public final void setStreetDisplayName(String streetDisplayName)
	{
		this.streetDisplayName = streetDisplayName;
	}

	public final String getAptNumber()
	{
		return aptNumber;
	}

	public final void setAptNumber(final String aptNumber)
	{
		this.aptNumber = aptNumber;
	}

	public final String getNeighborhood()
	{
		return neighborhood;
	}

	public final void setNeighborhood(String neighborhood)
	{
		this.neighborhood = neighborhood;
	}

	public String getCounty()
	{
		return county;
	}

	public final String getCity()
	{
		return city;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final String getState()
	{
		return state;
	}

	public final void setState(String state)
	{
		this.state = state;
	}

	public final String getZip()
	{
		return zip;
	}

	public final void setZip(String zip)
	{
		this.zip = zip;
	}

	public final String getPropertyType()
	{
		return propertyType;
	}

	public final int getDma()
	{
		return dma;
	}

	public final void setPropertyType(final String propertyType)
	{
		this.propertyType = propertyType;
	}

	public final String getThumbnail()
	{
		return thumbnail;
	}

	public final void setThumbnail(final String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public final int getPictureCount()
	{
		return pictureCount;
	}

	public final void setPictureCount(int pictureCount)
	{
		this.pictureCount = pictureCount;
	}

	public final String getMobileSiteUrl()
	{
		return mobileSiteUrl;
	}

	public final String getWwwUrl()
	{
		return wwwUrl;
	}

	public final String getListingType()
	{
		return listingType;
	}

	public final void setListingType(String listingType)
	{
		this.listingType = listingType;
	}

	public final int getNewHomeFlag()
	{
		// Returns the raw int flag, while isNewHome reports whether it equals 1.
		return isNewHome;
	}

	public final void setForeclosureFlag(int isForeclosure)
	{
		this.isForeclosure = isForeclosure;
	}

	public final void setOpenHouseModelList(List<OpenHouseModel> openHouseModelList)
	{
		this.openHouseModelList = openHouseModelList;
	}

	public final List<OpenHouseModel> getOpenHouseModelList()
	{
		return openHouseModelList;
	}

	public final ValuationModel getValuationModel()
	{
		return valuationModel;
	}

	public final void setIndexType(String indexType)
	{
		this.indexType = indexType;
	}

	public final String getIndexType()
	{
		return indexType;
	}

	public final void setUrlHash(final String urlHash)
	{
		this.urlHash = urlHash;
	}

	public final String getUrlHash()
	{
		return this.urlHash;
	}

	public final int getDaysOnDrarerio()
	{
		return daysOnDrarerio;
	}

	public final void setDaysOnDrarerio(int daysOnDrarerio)
	{
		this.daysOnDrarerio = daysOnDrarerio;
	}

	public final String getYearBuilt()
	{
		return yearBuilt;
	}

	public final LogEventModel getLogEventModel()
	{
		// Never returns null. A listing without an "event" object gets an empty model with all
		// four events null, and that model is stored so later calls return the same instance.
		if (logEventModel == null)
		{
			logEventModel = new LogEventModel();
		}

		return logEventModel;
	}

	public final void setLogEventModel(final LogEventModel logEventModel)
	{
		this.logEventModel = logEventModel;
	}

	public final void setBrandModel(final BrandModel brandModel)
	{
		this.brandModel = brandModel;
	}

	public final BrandModel getBrandModel()
	{
		return brandModel;
	}

	public final ListingAction getAction()
	{
		return action;
	}

	public final int getIsCommunity()
	{
		return isCommunity;
	}

	public final void setIsCommunity(int isCommunity)
	{
		this.isCommunity = isCommunity;
	}

	public final void setGeocodeValid(final int geocodeValid)
	{
		this.geocodeValid = geocodeValid;
	}

	public final int getGeocodeValid()
	{
		return geocodeValid;
	}

	public final boolean isGeocodeValid()
	{
		return geocodeValid == 1;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two listings are equal when their property ids match ignoring case and their index type
		// and state match exactly, with null equal only to null. For example, ids "abc" and "ABC"
		// with the same index type and state are equal.
		if (obj == this)
		{
			return true;
		}
		else
		if (!(obj instanceof SearchListingModel))
		{
			return false;
		}
		else
		{
			SearchListingModel otherListingModel = (SearchListingModel) obj;
			if (this.propertyId.equalsIgnoreCase(otherListingModel.propertyId) &&
					equalsNullSafe (otherListingModel.indexType, this.indexType) &&
					equalsNullSafe (otherListingModel.state, this.state))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	private static boolean equalsNullSafe(String one, String other)
	{
		// Treats two nulls as equal and a null and a non-null value as different.
		return one == null ? other == null : one.equals(other);
	}
	@Override
	public int hashCode()
	{
		// Combines the same three fields as equals, with seed 17 and multiplier 13: code =
		// 13*(13*(221 + h(id)) + h(state)) + h(indexType), using 0 for a null state or index type.
		int code = 17;

		code = 13 * code + propertyId.hashCode();
		code = 13 * code + (state == null ? 0 : state.hashCode());
		code = 13 * code + (indexType == null ? 0 : indexType.hashCode());
		return code;
	}

	public final void setPictureList(List<String> pictureList)
	{
		this.pictureList = pictureList;
	}

	public final List<String> getPictureList()
	{
		return pictureList;
	}

	public final void setBuilder(final int builder)
	{
		this.builder = builder;
	}

	public final boolean isBuilder()
	{
		return builder == 1;
	}

	public final int getBuilder()
	{
		return builder;
	}

	public final void setFeatured(final int featured)
	{
		this.featured = featured;
	}

	public final boolean isFeatured()
	{
		return featured == 1;
	}

	public final int getPromoted()
	{
		return promoted;
	}

	public final BuilderCommunitySrpModel getCommunitySrpModel()
	{
		return communitySrpModel;
	}

	public final void setNameString(final String nameString)
	{
		this.nameString = nameString;
	}

	public final String getNameString()
	{
		return nameString;
	}

	public final int getForeclosureSubType()
	{
		return foreclosureSubType;
	}

	public final void setForeclosureSubType(int t)
	{
		foreclosureSubType = t;
	}

	public final void setFormattedPrice(CharSequence p)
	{
		formattedPrice = p;
	}

	public final CharSequence getFormattedPrice()
	{
		return formattedPrice;
	}

	public final SearchListingModel fromDataMap(DataMap dataMap)
	{
		// Overwrites this instance in place and returns it, or returns null and changes nothing
		// when dataMap is null. Missing keys read as 0, 0.0, false or null, so absent coordinates
		// become 0 rather than the sentinels, and days on site and geocodeValid default to 0.
		if (dataMap != null)
		{
			propertyId = dataMap.getString(DATA_MAP_KEY_ID);
			indexType = dataMap.getString("index-type");
			thumbBaseUrl = dataMap.getString(DATA_MAP_KEY_THUMB_BASE_URL);
			thumbnail = dataMap.getString(DATA_MAP_KEY_THUMBNAIL);

			price = dataMap.getLong(DATA_MAP_KEY_PRICE);
			priceMax = dataMap.getLong(DATA_MAP_KEY_PRICE_MAX);
			priceMin = dataMap.getLong(DATA_MAP_KEY_PRICE_MIN);

			dma = dataMap.getInt(DATA_MAP_KEY_DMA, 0);

			bedrooms = dataMap.getInt("beds", 0);
			bedroomsMax =  dataMap.getInt(DATA_MAP_KEY_BEDROOMS_MAX, 0);
			bedroomsMin = dataMap.getInt(DATA_MAP_KEY_BEDROOMS_MIN, 0);
			bathrooms = dataMap.getFloat("baths");
			bathroomsMax = dataMap.getFloat(DATA_MAP_KEY_BATHROOMS_MAX);
			bathroomsMin = dataMap.getFloat(DATA_MAP_KEY_BATHROOMS_MIN);

			streetNumber = dataMap.getString(DATA_MAP_KEY_STREET_NUMBER);
			streetName = dataMap.getString(DATA_MAP_KEY_STREET_NAME);
			propertyType = dataMap.getString(DATA_MAP_KEY_PROPERTY_TYPE);
			streetDisplayName = dataMap.getString(DATA_MAP_KEY_STREET_NAME_STRING);
			nameString = dataMap.getString(DATA_MAP_KEY_NAME_STRING);

			aptNumber = dataMap.getString(DATA_MAP_KEY_APT_NUMBER);
			city = dataMap.getString("city");
			zip = dataMap.getString("zip");
			state = dataMap.getString("state");

			propertyStatus = dataMap.getString(DATA_MAP_KEY_PROP_STATUS);
			isForeclosure = dataMap.getInt(DATA_MAP_KEY_IS_FORECLOSURE, 0);
			isCommunity = dataMap.getInt(DATA_MAP_KEY_IS_COMMUNITY, 0);
			mobileSiteUrl = dataMap.getString(DATA_MAP_KEY_MOBILE_SITE_URL);
			wwwUrl = dataMap.getString(DATA_MAP_KEY_WWW_URL);
			listingType = dataMap.getString("listing-type");
			isNewHome = dataMap.getInt(DATA_MAP_KEY_IS_NEW_HOME, 0);
			pictureCount = dataMap.getInt(DATA_MAP_KEY_PICTURE_COUNT, 0);
			daysOnDrarerio = dataMap.getInt(DATA_MAP_KEY_DAYS_ON_DRARERIO, 0);
			yearBuilt = dataMap.getString(DATA_MAP_KEY_YEAR_BUILT);
			geocodeValid = dataMap.getInt(DATA_MAP_KEY_GEOCODE_VALID, 0);
			builder = dataMap.getInt(DATA_MAP_KEY_BUILDER, 0);
			featured = dataMap.getInt(DATA_MAP_KEY_FEATURED, 0);
			promoted = dataMap.getInt(DATA_MAP_KEY_PROMOTED, 0);

			squareFeet = dataMap.getInt("sqft", 0);
			sqftMin = dataMap.getInt(DATA_MAP_KEY_SQFT_MIN, 0);
			sqftMax = dataMap.getInt(DATA_MAP_KEY_SQFT_MAX, 0);

			latitude = dataMap.getDouble("lat");
			longitude = dataMap.getDouble("long");
			providerListingId = dataMap.getString(DATA_MAP_KEY_PROVIDER_LISTING_ID);

			feedId = dataMap.getInt(DATA_MAP_KEY_FEED_ID, 0);
			siteId = dataMap.getLong(DATA_MAP_KEY_SITE_ID);
			previousPriceChange = dataMap.getLong(DATA_MAP_KEY_PREVIOUS_PRICE_CHANGE);
			previousPriceDate = dataMap.getString(DATA_MAP_KEY_PREVIOUS_PRICE_DATE);

			largeImage = dataMap.getString(DATA_MAP_KEY_LARGE_IMAGE);

			brokerName = dataMap.getString(DATA_MAP_KEY_BROKER_NAME);
			dateSold = dataMap.getString(DATA_MAP_KEY_DATE_SOLD);

			isSubsidized = dataMap.getBoolean (DATA_MAP_KEY_IS_SUBSIDIZED);
			ArrayList<DataMap> subsidizedDetailDataMapList = dataMap.getDataMapArrayList(DATA_MAP_KEY_SUBSIDIZED_DETAILS);
			// An existing details list is cleared and refilled rather than replaced, so holders of
			// that list see the new entries. A missing key leaves the current list as it was.
			if (subsidizedDetailDataMapList != null)
			{
				if (subsidizedDetails == null)
				{
					subsidizedDetails = new ArrayList<SubsidizedDetails>();
				}
				else
				{
					subsidizedDetails.clear();
				}

				for (DataMap dMap : subsidizedDetailDataMapList)
				{
					new SubsidizedDetails();
					subsidizedDetails.add(SubsidizedDetails.fromDataMap(dMap));
				}
			}

			// A missing rank key reads as 0 here, while toDataMap omits the key when rank is null,
			// so a listing without a rank comes back with rank 0.
			rank = dataMap.getInt(DATA_MAP_KEY_RANK, 0);

			// The list is replaced as read, and pictureCount is taken from its own key rather than
			// recomputed from this list.
			pictureList = dataMap.getStringArrayList(DATA_MAP_KEY_PICTURE_LIST);
			picBitmask = dataMap.getInt(DATA_MAP_KEY_PICTURE_BITMASK, 0);

			openHouseList = dataMap.getString(DATA_MAP_KEY_OPEN_HOUSE_LIST);
			ArrayList<DataMap> openHouseModelArrayList = dataMap.getDataMapArrayList(DATA_MAP_KEY_OPEN_HOUSE_MODEL_LIST);
			// Open houses follow the same pattern as the subsidized details: reuse and clear an
			// existing list, and keep it untouched when the key is missing.
			if (openHouseModelArrayList != null)
			{
				if (openHouseModelList == null)
				{
					openHouseModelList = new ArrayList<OpenHouseModel>();
				}
				else
				{
					openHouseModelList.clear();
				}

				for (DataMap dMap : openHouseModelArrayList)
				{
					openHouseModelList.add(new OpenHouseModel().fromDataMap(dMap));
				}
			}

			// The community model is replaced only when present; isCommunity was already read from
			// its own key above and is not derived from this.
			DataMap builderCommunityModelDataMap = dataMap.getDataMap(DATA_MAP_KEY_BUILDER_COMMUNITY_MODEL);
			if (builderCommunityModelDataMap != null)
			{
				communitySrpModel = new BuilderCommunitySrpModel(builderCommunityModelDataMap);
			}

			distance = dataMap.getFloat(DATA_MAP_KEY_DISTANCE);

			currentPicturePosition = dataMap.getInt(DATA_MAP_KEY_CURRENT_PIC_POS, 0);

			foreclosureSubType = dataMap.getInt(DATA_MAP_KEY_FORECLOSURE_SUB_TYPE, 0);
			return this;
		}
		return null;
	}

	public final DataMap toDataMap()
	{
		// Builds a fresh DataMap using the keys fromDataMap reads. Lists and the community model
		// are added only when non-null, and rank only when set, so the reader sees those keys as
		// missing otherwise.
		DataMap dataMap = new DataMap();
		dataMap.putString(DATA_MAP_KEY_ID, propertyId);
		dataMap.putString("index-type", indexType);
		dataMap.putString(DATA_MAP_KEY_THUMB_BASE_URL, thumbBaseUrl);
		dataMap.putString(DATA_MAP_KEY_THUMBNAIL, thumbnail);
		dataMap.putLong(DATA_MAP_KEY_PRICE, price);
		dataMap.putLong(DATA_MAP_KEY_PRICE_MAX, priceMax);
		dataMap.putLong(DATA_MAP_KEY_PRICE_MIN, priceMin);

		dataMap.putString(DATA_MAP_KEY_STREET_NUMBER, streetNumber);
		dataMap.putString(DATA_MAP_KEY_STREET_NAME, streetName);
		dataMap.putString(DATA_MAP_KEY_APT_NUMBER, aptNumber);
		dataMap.putString("city", city);
		dataMap.putString("state", state);
		dataMap.putString("zip", zip);
		dataMap.putString(DATA_MAP_KEY_STREET_NAME_STRING, streetDisplayName);
		dataMap.putString(DATA_MAP_KEY_NAME_STRING, nameString);
		dataMap.putString(DATA_MAP_KEY_PROPERTY_TYPE, propertyType);

		dataMap.putInt(DATA_MAP_KEY_DMA, dma);
		dataMap.putInt("beds", bedrooms);
		dataMap.putInt(DATA_MAP_KEY_BEDROOMS_MAX, bedroomsMax);
		dataMap.putInt(DATA_MAP_KEY_BEDROOMS_MIN, bedroomsMin);
		dataMap.putFloat("baths", bathrooms);
		dataMap.putFloat(DATA_MAP_KEY_BATHROOMS_MAX, bathroomsMax);
		dataMap.putFloat(DATA_MAP_KEY_BATHROOMS_MIN, bathroomsMin);

		dataMap.putInt(DATA_MAP_KEY_IS_FORECLOSURE, isForeclosure);
		dataMap.putString(DATA_MAP_KEY_PROP_STATUS, propertyStatus);
		dataMap.putInt(DATA_MAP_KEY_IS_COMMUNITY, isCommunity);
		dataMap.putString(DATA_MAP_KEY_MOBILE_SITE_URL, mobileSiteUrl);
		dataMap.putString(DATA_MAP_KEY_WWW_URL, wwwUrl);
		dataMap.putString("listing-type", listingType);
		dataMap.putInt(DATA_MAP_KEY_IS_NEW_HOME, isNewHome);
		dataMap.putInt(DATA_MAP_KEY_PICTURE_COUNT, pictureCount);
		dataMap.putInt(DATA_MAP_KEY_DAYS_ON_DRARERIO, daysOnDrarerio);
		dataMap.putString(DATA_MAP_KEY_YEAR_BUILT, yearBuilt);
		dataMap.putInt(DATA_MAP_KEY_GEOCODE_VALID, geocodeValid);
		dataMap.putInt(DATA_MAP_KEY_BUILDER, builder);
		dataMap.putInt(DATA_MAP_KEY_FEATURED, featured);
		dataMap.putInt(DATA_MAP_KEY_PROMOTED, promoted);

		dataMap.putInt("sqft", squareFeet);
		dataMap.putInt(DATA_MAP_KEY_SQFT_MIN, sqftMin);
		dataMap.putInt(DATA_MAP_KEY_SQFT_MAX, sqftMax);
		dataMap.putDouble("lat", latitude);
		dataMap.putDouble("long", longitude);

		dataMap.putString(DATA_MAP_KEY_PROVIDER_LISTING_ID, providerListingId);
		dataMap.putInt(DATA_MAP_KEY_FEED_ID, feedId);
		dataMap.putLong(DATA_MAP_KEY_SITE_ID, siteId);
		dataMap.putLong(DATA_MAP_KEY_PREVIOUS_PRICE_CHANGE, previousPriceChange);

		dataMap.putString(DATA_MAP_KEY_PREVIOUS_PRICE_DATE, previousPriceDate);
		dataMap.putString(DATA_MAP_KEY_LARGE_IMAGE, largeImage);

		dataMap.putString(DATA_MAP_KEY_BROKER_NAME, brokerName);
		dataMap.putString(DATA_MAP_KEY_DATE_SOLD, dateSold);

		dataMap.putBoolean(DATA_MAP_KEY_IS_SUBSIDIZED, isSubsidized);
		if (subsidizedDetails != null)
		{

			ArrayList<DataMap> subsidizedDetailDataMapList = new ArrayList<DataMap>();
			for (SubsidizedDetails details : subsidizedDetails)
			{
				subsidizedDetailDataMapList.add(details.toDataMap());
			}
			dataMap.putDataMapArrayList(DATA_MAP_KEY_SUBSIDIZED_DETAILS, subsidizedDetailDataMapList);
		}

		if (rank != null)
		{
			dataMap.putInt(DATA_MAP_KEY_RANK, rank);
		}

		dataMap.putString(DATA_MAP_KEY_OPEN_HOUSE_LIST, openHouseList);
		if (pictureList != null)
		{
			// The field may be any List, so its entries are copied into an ArrayList, the type
			// putStringArrayList takes.
			ArrayList<String> pictureArrayList = new ArrayList<String>();
			pictureArrayList.addAll(pictureList);
			dataMap.putStringArrayList(DATA_MAP_KEY_PICTURE_LIST, pictureArrayList);
		}
		dataMap.putInt(DATA_MAP_KEY_PICTURE_BITMASK, picBitmask);
		if (openHouseModelList != null)
		{
			ArrayList<DataMap> openHouseModelArrayList = new ArrayList<DataMap>();
			for (OpenHouseModel openHouseModel : openHouseModelList)
			{
				openHouseModelArrayList.add(openHouseModel.toDataMap());
			}
			dataMap.putDataMapArrayList(DATA_MAP_KEY_OPEN_HOUSE_MODEL_LIST, openHouseModelArrayList);
		}
		if (communitySrpModel != null)
		{
			dataMap.putDataMap(DATA_MAP_KEY_BUILDER_COMMUNITY_MODEL, communitySrpModel.toDataMap());
		}
		dataMap.putFloat(DATA_MAP_KEY_DISTANCE, distance);
		dataMap.putInt(DATA_MAP_KEY_CURRENT_PIC_POS, currentPicturePosition);
		dataMap.putInt(DATA_MAP_KEY_FORECLOSURE_SUB_TYPE, foreclosureSubType);

		return dataMap;
	}

	public final void setPropertyIdStateCode(String propertyIdStateCode)
	{
		this.propertyIdStateCode = propertyIdStateCode;
	}

	public final void setTagLabels(List<String> list)
	{
		// A null argument keeps the current list, so getTagLabels stays non-null as long as it
		// started that way.
		if (list != null)
		{
			this.tagLabels = list;
		}
	}

	public final List<String> getTagLabels()
	{
		return tagLabels;
	}

	public final List<String> getTimeSensitiveTagLabels()
	{
		return timeSensitiveTagLabels;
	}

	public final void setTimeSensitiveTagLabels(List<String> list)
	{
		// Unlike setTagLabels, null is stored as given, so getTimeSensitiveTagLabels can then
		// return null.
		this.timeSensitiveTagLabels = list;
	}

	public final boolean hasCoordinates()
	{
		// False when either coordinate still holds its sentinel. A position of 0, 0 still counts
		// here, and hasLocation excludes it.
		return !(latitude == INVALID_LAT || longitude == INVALID_LNG);
	}

	public final void setSubsidized (boolean s)
	{
		isSubsidized = s;
	}
	public final boolean isSubsidized()
	{
		return isSubsidized;
	}

	public final List<SubsidizedDetails> getSubsidizedDetails()
	{
		return subsidizedDetails;
	}

	public final void setSubsidizedDetails(List<SubsidizedDetails> subsidizedDetails)
	{
		this.subsidizedDetails = subsidizedDetails;
	}

	public final Integer getRank()
	{
		return rank;
	}

	public final void setRankValue(int value)
	{
		// Boxes the int so rank becomes non-null; setRank(null) is the way to clear it.
		rank = new Integer(value);
	}

	public final void setRank(final Integer rank)
	{
		this.rank = rank;
	}

	public final List<LabelStrings> getTagMapList()
	{
		return tagMapList;
	}

	public final boolean hasRoomForRent()
	{
		return hasRoomForRent;
	}

	public final RoomForRentDetailModel getRoomForRentDetailModel()
	{
		return roomForRentDetailModel;
	}

	/**
	 * This class is used to hold label string from JSON.
	 */
	public static class LabelStrings implements Parcelable
	{
		/**
		 * The only constructor reads from a parcel. The outer JSON constructor never creates these
		 * and stores labels in tagLabels instead.
		 */
		@SerializedName("label")
		String label;

		protected LabelStrings(Parcel in)
		{
			label = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(label);
		}

		/**
		 * Describe the kinds of special objects contained in this Parcelable's
		 * marshaled representation.
		 *
		 * @return a bitmask indicating the set of special object types marshaled
		 *         by the Parcelable.
		 */
		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Rebuilds labels through the protected Parcel constructor above.
		 */
		public static final Parcelable.Creator<LabelStrings> CREATOR = new GalleryDelegate();

		public final String getLabel()
		{
			return label;
		}
	}

	/**
	 * This class is used to hold log event models from JSON.
	 */
	public static class LogEventModel implements Parcelable
	{
		/**
		 * Keys inside a listing's "event" object. Each key that holds an object becomes an
		 * ILogEvent, and each missing one leaves its field null.
		 */
		private static final String VIEW_SEARCH_NAME = "view-search";
		private static final String VIEW_DETAIL_NAME = "view-detail";
		private static final String PHONE_NAME = "phone";
		private static final String CLICK_DIRECTIONS = "click-directions";
		public ILogEvent viewSearchEvent;
		public ILogEvent viewDetailEvent;
		public ILogEvent phoneEvent;
		public ILogEvent directionsEvent;

		/**
		 * Default Constructor
		 */
		public LogEventModel()
		{
		}

		/**
		 * Initializes this model from JSON.
		 *
		 * @param jsonObject
		 */
		public LogEventModel(JSONObject jsonObject)
		{
			JSONObject eventObject;

			eventObject = jsonObject.optJSONObject(VIEW_SEARCH_NAME);
			viewSearchEvent = eventObject != null ? new ILogEvent(eventObject) : null;

			eventObject = jsonObject.optJSONObject(VIEW_DETAIL_NAME);
			viewDetailEvent = eventObject != null ? new ILogEvent(eventObject) : null;

			eventObject = jsonObject.optJSONObject(PHONE_NAME);
			phoneEvent = eventObject != null ? new ILogEvent(eventObject) : null;

			eventObject = jsonObject.optJSONObject(CLICK_DIRECTIONS);
			directionsEvent = eventObject != null ? new ILogEvent(eventObject) : null;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Written with flags 0 in the fixed order the Parcel constructor below reads back; a
			// null event is written as null and restored as null.
			dest.writeParcelable(viewSearchEvent, 0);
			dest.writeParcelable(viewDetailEvent, 0);
			dest.writeParcelable(phoneEvent, 0);
			dest.writeParcelable(directionsEvent, 0);
		}

		public static final Parcelable.Creator<LogEventModel> CREATOR = new TransitionCallbackAdapter();

		public LogEventModel(Parcel in)
		{
			viewSearchEvent = in.readParcelable(ILogEvent.class.getClassLoader());
			viewDetailEvent = in.readParcelable(ILogEvent.class.getClassLoader());
			phoneEvent = in.readParcelable(ILogEvent.class.getClassLoader());
			directionsEvent = in.readParcelable(ILogEvent.class.getClassLoader());
		}
	}

	public static class SubsidizedDetails implements Parcelable
	{
		/**
		 * Keys shared by the JSON constructor and by toDataMap and fromDataMap.
		 */
		static final String RESIDENTS = "residents";
		static final String INCOME = "income";
		static final String DISPLAY_VALUE = "displayValue";
		static final String INCOME_MESSAGE = "incomeMessage";

		public static final Parcelable.Creator<SubsidizedDetails> CREATOR = new PlaybackSettings();

		private int residents;
		private String income;
		private String displayValue;
		private String incomeMessage;

		public SubsidizedDetails(JSONObject details)
		{
			// optInt gives 0 and optString gives an empty string for missing keys, so a sparse
			// entry still yields an object with non-null strings.
			residents = details.optInt(RESIDENTS);
			income = details.optString(INCOME);
			displayValue = details.optString(DISPLAY_VALUE);
			incomeMessage = details.optString(INCOME_MESSAGE);
		}

		public SubsidizedDetails()
		{

		}

		public SubsidizedDetails(Parcel in)
		{
			// Reads residents, income and displayValue in the same order writeToParcel writes
			// them.
			residents = in.readInt();
			income = in.readString();
			displayValue = in.readString();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			out.writeInt(residents);
			out.writeString(income);
			out.writeString(displayValue);
		}

		public static SubsidizedDetails fromDataMap(DataMap dataMap)
		{
			// Builds a new object from a map made by toDataMap; missing keys give residents 0 and
			// null strings.
			SubsidizedDetails model = new SubsidizedDetails();
			model.residents = dataMap.getInt(RESIDENTS, 0);
			model.income = dataMap.getString(INCOME);
			model.displayValue = dataMap.getString(DISPLAY_VALUE);
			return model;
		}

		public final DataMap toDataMap()
		{
			DataMap dataMap = new DataMap();
			dataMap.putInt(RESIDENTS, residents);
			dataMap.putString(INCOME, income);
			dataMap.putString(DISPLAY_VALUE, displayValue);
			return dataMap;
		}

		public final int getResidents()
		{
			return residents;
		}

		public final String getIncome()
		{
			return income;
		}

		public final String getDisplayValue()
		{
			return displayValue;
		}
	}

	static final class SearchListingModelCreator implements Parcelable.Creator<SearchListingModel> {
		@Override
		public SearchListingModel createFromParcel(Parcel in) {
			// Each Creator in this group builds its type through that type's Parcel constructor
			// and allocates a plain array in newArray.
			return new SearchListingModel(in);
		}

		@Override
		public SearchListingModel[] newArray(int size) {
			return new SearchListingModel[size];
		}
	}

	static final class GalleryDelegate implements Parcelable.Creator<LabelStrings> {
		@Override
		public LabelStrings createFromParcel(Parcel in) {
			return new LabelStrings(in);
		}

		@Override
		public LabelStrings[] newArray(int size) {
			return new LabelStrings[size];
		}
	}

	static final class TransitionCallbackAdapter implements Parcelable.Creator<LogEventModel> {
		@Override
		public LogEventModel createFromParcel(Parcel in) {
			return new LogEventModel(in);
		}

		@Override
		public LogEventModel[] newArray(int size) {
			return new LogEventModel[size];
		}
	}

	static final class PlaybackSettings implements Parcelable.Creator<SubsidizedDetails> {
		@Override
		public SubsidizedDetails createFromParcel(Parcel in) {
			return new SubsidizedDetails(in);
		}

		@Override
		public SubsidizedDetails[] newArray(int size) {
			return new SubsidizedDetails[size];
		}
	}
}
