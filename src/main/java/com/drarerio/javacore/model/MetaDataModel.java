/*
 * Holds the metadata of a search response: paging counts, hashes, base URLs, status, the resolved
 * location with its bounding box and borders, and the echoed request. A model is built from the
 * response JSON, from a Parcel, or with defaults, and can be written back to a Parcel or flattened
 * into a Wearable DataMap under the DATA_MAP_KEY_* names. The Parcel writer and the Parcel
 * constructor must handle the same fields in the same order. The only fields that change after
 * construction are latitude, longitude, the two spans and the status code, through their setters
 * and markNotFound.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.wearable.DataMap;
import com.drarerio.javacore.util.IsoDateParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ordering, equality of sort keys and logging all go through toString, so compareTo and toString
 * must stay in step.
 */
public class MetaDataModel implements Parcelable, CoregProduct, Comparable {

    /**
     * Named values for statusCode, which is filled from _status.code in the JSON constructor or
     * set by markNotFound; callers compare them with getStatusCode.
     */
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_SUCCESS_NEW = 20000;
    public static final int ERROR_NOT_FOUND = 2400;
    public static final int ERROR_INVALID_SESSION = 2001;
    public static final int ERROR_NO_LOCATION_MATCH = 2001;
    public static final int ERROR_LOCATION_TO_LARGE = 2002;
    public static final int ERROR_USER_EXISTS = 2003;
    public static final int ERROR_EMAIL_ALREADY_EXISTS = 2009;
    public static final int ERROR_TOKEN_EXPIRED = 2008;
    public static final int ERROR_INVALID_EMAIL = 3001;
    public static final int ERROR_INVALID_NAME = 3003;
    public static final int ERROR_INVALID_QUERY = 6;
    public static final int ERROR_SERVICE_UNAVAILABLE = 2503;

    public static final String OPEN_HOUSE_PARAM_TODAY = "t";
    public static final String OPEN_HOUSE_PARAM_ALL_PROPERTIES = "p";
    /**
     * Location types that isAddressLocation treats as a single street address; any other
     * locationType value, including null, is not an address.
     */
    private static final String LOCATION_TYPE_ACTIVE_ADDRESS = "active_address";
    private static final String LOCATION_TYPE_RENTAL_ADDRESS = "rental_address";
    private static final String LOCATION_TYPE_SOLD_ADDRESS = "sold_address";
    private static final String LOCATION_TYPE_COMMUNITY_ADDRESS = "community_address";

    /**
     * Keys used by toDataMap and by code that reads those maps back; changing a key string breaks
     * readers that use the old name.
     */
    public static final String DATA_MAP_KEY_URL_HASH = "urlHash";
    public static final String DATA_MAP_KEY_DRARERIO_URI = "drarerio-uri";
    public static final String DATA_MAP_KEY_SEARCH_SHA = "search-sha";
    public static final String DATA_MAP_KEY_SAVE_SEARCH_SHA = "save-search-sha";
    public static final String DATA_MAP_KEY_NUM_IN_RESULT_SET = "num-in-res-set";
    public static final String DATA_MAP_KEY_TOTAL_RESULTS = "total-res";
    public static final String DATA_MAP_KEY_LAT = "lat";
    public static final String DATA_MAP_KEY_LON = "lon";
    public static final String DATA_MAP_KEY_LONG = "long";
    public static final String DATA_MAP_KEY_PRICE_RANGE_MAX = "price-range-max";
    public static final String DATA_MAP_KEY_PRICE_RANGE_MIN = "price-range-min";
    public static final String DATA_MAP_KEY_BED_RANGE = "bed-range";
    public static final String DATA_MAP_KEY_BATH_RANGE = "bath-range";
    public static final String DATA_MAP_KEY_SQFT_RANGE = "sqft-range";
    public static final String DATA_MAP_KEY_LON_RANGE = "long-range";
    public static final String DATA_MAP_KEY_LAT_RANGE = "lat-range";
    public static final String DATA_MAP_KEY_LOT_SIZE = "lot-size";
    public static final String DATA_MAP_KEY_LOT_SIZE_LABEL = "size-label";
    public static final String DATA_MAP_KEY_POSTED_DAYS_RANGE = "posted-days-range";
    public static final String DATA_MAP_KEY_TITLE = "title";
    public static final String DATA_MAP_KEY_TIME_MS = "time-ms";
    public static final String DATA_MAP_KEY_LOCATION_TYPE = "loc-type";
    public static final String DATA_MAP_KEY_CITY = "city";
    public static final String DATA_MAP_KEY_COUNTY = "county";
    public static final String DATA_MAP_KEY_STATE = "state";
    public static final String DATA_MAP_KEY_ZIP = "zip";
    public static final String DATA_MAP_KEY_NEIGHBORHOOD = "neighborhood";
    public static final String DATA_MAP_KEY_POLYGON = "polygon";
    public static final String DATA_MAP_KEY_LATITUDE = "latitude";
    public static final String DATA_MAP_KEY_LONGITUDE = "longitude";
    public static final String DATA_MAP_KEY_STATUS_CODE = "status-code";
    public static final String DATA_MAP_KEY_STATUS_MESSAGE = "status-message";
    public static final String DATA_MAP_KEY_SQFT = "sqft";
    public static final String DATA_MAP_KEY_SQFT_MIN = "sqft-min";
    public static final String DATA_MAP_KEY_SQFT_MAX = "sqft-max";
    public static final String DATA_MAP_KEY_MLS_ID = "mls-id";
    public static final String DATA_MAP_KEY_LISTING_TYPE = "listing-type";
    public static final String DATA_MAP_KEY_STATECODE = "stateCode";
    public static final String DATA_MAP_KEY_COMMUNITY_PROP_TYPE = "prop-type";
    public static final String DATA_MAP_KEY_FREE_TEXT = "free-text";
    public static final String DATA_MAP_KEY_SRCH = "srch";
    public static final String DATA_MAP_KEY_API_URI = "api-uri";
    public static final String DATA_MAP_KEY_DATA_CYCLE_KEY = "data-cycle-key";
    public static final String DATA_MAP_KEY_PIC_BASE_URL = "pic-base-url";
    public static final String DATA_MAP_KEY_AD_MARKER_BASE_URL = "ad-marker-base-url";
    public static final String DATA_MAP_KEY_CURRENT_PAGE = "current-page";
    public static final String DATA_MAP_KEY_BEDS = "beds";
    public static final String DATA_MAP_KEY_BATHS = "baths";
    public static final String DATA_MAP_KEY_YEAR_BUILT_START = "build-start";
    public static final String DATA_MAP_KEY_YEAR_BUILT_END = "build-end";
    public static final String DATA_MAP_KEY_PRICE_REDUC = "price-reduc";
    public static final String DATA_MAP_KEY_PETS_ALLOWED = "pets-allowed";
    public static final String DATA_MAP_KEY_OPEN_HOUSE = "open-house";
    public static final String DATA_MAP_KEY_KEYWORD = "keyword";
    public static final String DATA_MAP_KEY_MOB_PROF_ID = "mob-prof-id";
    public static final String DATA_MAP_KEY_PIC_BASE_USER = "pic-base-user";
    public static final String DATA_MAP_KEY_BUILDING_AMENITIES = "building-amenities";
    public static final String DATA_MAP_KEY_UNIT_AMENITIES = "unit-amenities";
    public static final String DATA_MAP_KEY_DRAW_POLYGON = "draw-polygon";
    public static final String DATA_MAP_KEY_LOCATION = "location";
    public static final String DATA_MAP_KEY_SPAN_LAT_DELTA = "lat-delta";
    public static final String DATA_MAP_KEY_SPAN_LON_DELTA = "lon-delta";
    public static final String DATA_MAP_KEY_LISTING_FEATURES = "listing-features";
    public static final String DATA_MAP_KEY_TRANSIT_SYSTEMS = "transitSystems";
    public static final String DATA_MAP_KEY_MIN_Y = "min-y";
    public static final String DATA_MAP_KEY_MIN_X = "min-x";
    public static final String DATA_MAP_KEY_MAX_Y = "max-y";
    public static final String DATA_MAP_KEY_MAX_X = "max-x";
    public static final String DATA_MAP_KEY_LOCATION_TEXT = "loc-text";
    public static final String DATA_MAP_KEY_FORCE_URL = "force-url";
    public static final String DATA_MAP_KEY_ESTIMATION_SEARCH = "est-search";
    public static final String DATA_MAP_KEY_NATURAL_LANGUAGE_QUERY = "nat-lang-query";
    public static final String DATA_MAP_KEY_SOLD_WITHIN = "sold-within";
    public static final String DATA_MAP_KEY_POLY = "poly";
    public static final String DATA_MAP_KEY_DRAW_POLYGON_NAME = "polygon-name";
    public static final String DATA_MAP_KEY_INDEX = "index";
    public static final String DATA_MAP_KEY_RESULTS_PER_PAGE = "results-per-page";
    public static final String DATA_MAP_KEY_SORT = "sort";
    public static final String DATA_MAP_KEY_INDEX_TYPE = "index-type";
    public static final String DATA_MAP_KEY_IDT = "idt";
    public static final String DATA_MAP_KEY_FILTER_MSG_ARRAYLIST = "filter-msg-arraylist";
    public static final String DATA_MAP_KEY_REQ_SIZE = "req-size";
    public static final String DATA_MAP_KEY_PROPERTY_ID = "property-id";
    public static final String DATA_MAP_KEY_REQ_ZIP = "req-zip";
    public static final String DATA_MAP_KEY_REQ_CITY = "req-city";
    public static final String DATA_MAP_KEY_REQ_STATE = "req-state";
    public static final String DATA_MAP_KEY_IDT_DETAIL_LIST = "idt-detail-list";
    public static final String DATA_MAP_KEY_PROP_TYPE = "prop-type";
    public static final String DATA_MAP_KEY_RADIUS = "radius";
    public static final String DATA_MAP_KEY_ACCOUNT_TYPE = "accountType";
    public static final String DATA_MAP_KEY_POLYLINE_BORDER = "polyline-border-array";
    /**
     * Case-sensitive, so it matches "condo", "house", "single-family home" or "single family home"
     * but not "Condo".
     */
    public static final Pattern type = Pattern.compile("condo|house|single[-\\s]family home");
    /**
     * Matches a single digit 1 to 9 followed by whitespace and "bedroom" or "bedrooms" in any
     * case, with the digit in group 1; "3 Bedrooms" gives "3", while "10 bedrooms" has no match
     * because the digit must be 1 to 9 and must be followed by whitespace.
     */
    protected static final Pattern bedRoom = Pattern.compile("([1-9])\\s+(bedrooms?)", Pattern.CASE_INSENSITIVE);
    protected static final Pattern bathRoom = Pattern.compile("([1-9])\\s+(bathrooms?)", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is a run of at least three letters plus any letters or spaces up to the nearest
     * comma; in "San Jose, CA" it captures "San Jose".
     */
    protected static final Pattern cityMatch = Pattern.compile("([A-Z]{3,}[A-Z ]*?)\\,", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the two letters after a comma and an optional space, with any single trailing
     * space included; ", CA 95112" yields "CA ".
     */
    protected static final Pattern stateMatch = Pattern.compile("\\, ?([A-Z][A-Z] ?)", Pattern.CASE_INSENSITIVE);

    private String locationType;
    private String city;
    private String county;
    private String apiUri;
    /**
     * Taken from "dcKey"; it stays 0 when that key is absent.
     */
    private long dataCycleKey;
    private String freeText;
    private String pictureBaseUrl;
    private String adMarkerBaseUrl;
    private String searchDrarerioSha;
    private String saveSearchDrarerioSha;
    /**
     * Epoch milliseconds parsed from the "time" string; 0 when the time is missing, empty or the
     * parser returns null.
     */
    private long timeMs;
    private String title;
    private String drarerioUri;
    private String urlHash;
    private String zip;
    private String state;
    private String polygon;
    private int currentPage;
    private double latitude;
    private double longitude;
    private int numberInResultSet;
    private int totalResults;
    /**
     * Starts at 1, not STATUS_CODE_SUCCESS, so a model built without a _status object does not
     * read as success; a _status object without a "code" sets it to 0.
     */
    private int statusCode = 1;
    private String clientId;
    /**
     * Spans of the bounding box in microdegrees, truncated toward zero by the int cast.
     */
    private int spanLatDelta;
    private int spanLonDelta;
    private String statusMessage;
    private String indexType;
    private int requestSize;
    private String requestZip;
    private String requestCity;
    private String requestState;
    private String mobileProfileId;
    private String pictureBaseUser;
    private String accountType;
    /**
     * Bounding box corners from location.bbox; each defaults to 0.0 when the box or a corner is
     * absent.
     */
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private List<IdtDetail> idtDetailList;
    private List<String> polylineBorder;

    /**
     * Ordering follows toString, which starts with the drarerioUri, so models sort by that first and
     * by the remaining fields only on a tie. A null argument sorts this instance after it, and an
     * argument of another type throws ClassCastException.
     */
    public int compareTo(Object another) {
        MetaDataModel metaData = (MetaDataModel) another;
        return metaData == null ? 1 : toString().compareTo(metaData.toString());
    }

    /**
     * currentPage starts at 1 so paging is one-based even without request data.
     */
    public MetaDataModel() {
        this.currentPage = 1;
    }

    public MetaDataModel(final JSONObject jsObj) {
        this.currentPage = 1;
        // Counts default to 0 and most strings to null when their keys are absent, so callers must
        // null-check the string getters.
        this.totalResults = jsObj.optInt("tl");
        this.numberInResultSet = jsObj.optInt("rs");
        this.pictureBaseUrl = jsObj.optString("pcb", null);
        this.adMarkerBaseUrl = jsObj.optString("imageBaseUrl", null);
        this.saveSearchDrarerioSha = jsObj.optString("hashsrch", null);
        this.searchDrarerioSha = jsObj.optString("hash", null);
        this.drarerioUri = jsObj.optString("url", null);
        this.title = jsObj.optString("title", null);
        this.apiUri = jsObj.optString("_uri", null);
        this.dataCycleKey = jsObj.optLong("dcKey");
        this.mobileProfileId = jsObj.optString("mobileProfileId", null);
        this.clientId = jsObj.optString("clientId", null);
        // Unlike the other strings, accountType uses the one-argument optString and becomes an
        // empty string, not null, when absent.
        this.accountType = jsObj.optString("accountType");

        String temp = jsObj.optString("time", null);
        // Only non-empty text is parsed; an unparseable date leaves timeMs at 0 rather than
        // throwing.
        if (!TextUtils.isEmpty(temp)) {
            final Date date = IsoDateParser.parse(temp);
            if (date != null) {
                this.timeMs = date.getTime();
            }
        }
        final JSONObject location = jsObj.optJSONObject("location");
        // Without a location object every location field, the bbox and the polyline borders stay
        // at their defaults, including any top-level polylineBorders array.
        if (location != null) {
            this.locationType = location.optString("ty", null);
            this.city = location.optString("cy", null);
            this.county = location.optString("cty", null);
            this.state = location.optString("st", null);
            this.zip = location.optString("zip", null);
            this.polygon = location.optString("poly", null);
            this.freeText = location.optString("srch", null);
            this.latitude = location.optDouble("lat", 0.0D);
            this.longitude = location.optDouble("lon", 0.0D);

            final JSONObject bbox = location.optJSONObject("bbox");
            if (bbox != null) {
                this.minY = bbox.optDouble("miny", 0.0D);
                this.minX = bbox.optDouble("minx", 0.0D);
                this.maxY = bbox.optDouble("maxy", 0.0D);
                this.maxX = bbox.optDouble("maxx", 0.0D);

                // spans are kept in micro-degrees
                this.spanLatDelta = (int) (Math.abs(this.maxY - this.minY) * 1E6);
                this.spanLonDelta = (int) (Math.abs(this.maxX - this.minX) * 1E6);
            }

            JSONArray polylineBorders = location.optJSONArray("polylineBorders");
            // The array inside location is preferred; the top-level array is read only when
            // location has none.
            if (polylineBorders == null) {
                polylineBorders = jsObj.optJSONArray("polylineBorders");
            }
            if (polylineBorders != null) {
                // polylineBorder stays null when neither array exists, but becomes an empty list
                // for an empty array, which toDataMap then writes as an empty string array.
                this.polylineBorder = new ArrayList<>();
                final int len = polylineBorders.length();
                for (int i = 0; i < len; i++) {
                    final String s = polylineBorders.optString(i);
                    if (s != null) {
                        this.polylineBorder.add(s);
                    }
                }
            }
        }
        // A missing "message" leaves statusMessage null.
        JSONObject status = jsObj.optJSONObject("_status");
        if (status != null) {
            this.statusCode = status.optInt("code");
            this.statusMessage = status.optString("message", null);
        }

        JSONObject request = jsObj.optJSONObject("rq");
        // "rq" wins over "_request"; the second is read only when the first is absent.
        if (request == null)
            request = jsObj.optJSONObject("_request");
        if (request != null) {
            // Read after location, so a request's "srch" replaces the location's "srch" in
            // freeText, and becomes null when the request object lacks that key.
            this.currentPage = request.optInt("page", 1);
            this.indexType = request.optString("idt", null);
            this.freeText = request.optString("srch", null);
            this.requestSize = request.optInt("size");
            this.requestCity = request.optString("cy", null);
            // Like accountType, requestState becomes an empty string rather than null when "st" is
            // absent.
            this.requestState = request.optString("st");
            this.requestZip = request.optString("zip", null);
        }

        this.pictureBaseUser = jsObj.optString("pictureBaseUser", null);
        // A literal "null" text value for pictureBaseUrl is treated as absent; the other string
        // fields are kept as given.
        if ("null".equals(this.pictureBaseUrl))
            this.pictureBaseUrl = null;
        final JSONArray idtDetail = jsObj.optJSONArray("idtDetail");
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array; idtDetailList stays null when the key is absent.
        if (idtDetail != null) {
            this.idtDetailList = new ArrayList<IdtDetail>();
            final int len = idtDetail.length();
            for (int i = 0; i < len; i++) {
                final JSONObject jsonObj = idtDetail.optJSONObject(i);
                if (jsonObj != null) {
                    this.idtDetailList.add(new IdtDetail(jsonObj));
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in MetaDataModel(Parcel); adding, removing or moving
     * a field in one place without the other shifts every later value.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.urlHash);
        dest.writeString(this.drarerioUri);
        dest.writeString(this.searchDrarerioSha);
        dest.writeString(this.saveSearchDrarerioSha);
        dest.writeString(this.pictureBaseUrl);
        dest.writeString(this.adMarkerBaseUrl);
        dest.writeInt(this.numberInResultSet);
        dest.writeInt(this.totalResults);
        dest.writeString(this.title);
        dest.writeLong(this.timeMs);
        dest.writeString(this.locationType);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.state);
        dest.writeString(this.freeText);
        dest.writeString(this.zip);
        dest.writeString(this.polygon);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
        dest.writeString(this.apiUri);
        dest.writeInt(this.spanLonDelta);
        dest.writeInt(this.spanLatDelta);
        dest.writeLong(this.dataCycleKey);
        dest.writeInt(this.currentPage);
        dest.writeString(this.indexType);
        dest.writeInt(requestSize);
        dest.writeString(this.requestZip);
        dest.writeString(this.requestCity);
        dest.writeString(this.requestState);
        dest.writeString(this.mobileProfileId);
        dest.writeString(this.pictureBaseUser);
        dest.writeDouble(this.minY);
        dest.writeDouble(this.minX);
        dest.writeDouble(this.maxY);
        dest.writeDouble(this.maxX);
        // writeStringList accepts a null list, and createStringArrayList in the reader gives null
        // back for it.
        dest.writeStringList(this.polylineBorder);
        dest.writeString(this.accountType);
    }

    public static final Parcelable.Creator<MetaDataModel> CREATOR = new MetaDataModelCreator();

    /**
     * Must read exactly the sequence written by writeToParcel; the currentPage default is
     * overwritten by the value read later.
     */
    protected MetaDataModel(final Parcel in) {
        this.currentPage = 1;
        this.urlHash = in.readString();
        this.drarerioUri = in.readString();
        this.searchDrarerioSha = in.readString();
        this.saveSearchDrarerioSha = in.readString();
        this.pictureBaseUrl = in.readString();
        this.adMarkerBaseUrl = in.readString();
        this.numberInResultSet = in.readInt();
        this.totalResults = in.readInt();
        this.title = in.readString();
        this.timeMs = in.readLong();
        this.locationType = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.state = in.readString();
        this.freeText = in.readString();
        this.zip = in.readString();
        this.polygon = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
        this.apiUri = in.readString();
        this.spanLonDelta = in.readInt();
        this.spanLatDelta = in.readInt();
        this.dataCycleKey = in.readLong();
        this.currentPage = in.readInt();
        this.indexType = in.readString();
        this.requestSize = in.readInt();
        this.requestZip = in.readString();
        this.requestCity = in.readString();
        this.requestState = in.readString();
        this.mobileProfileId = in.readString();
        this.pictureBaseUser = in.readString();
        this.minY = in.readDouble();
        this.minX = in.readDouble();
        this.maxY = in.readDouble();
        this.maxX = in.readDouble();
        this.polylineBorder = in.createStringArrayList();
        this.accountType = in.readString();
    }

    @Override
    public String toString() {
        // Begins with drarerioUri so compareTo sorts by it first; fields added to this string also
        // change the sort order of models.
        return "DrarerioUri:" + this.drarerioUri + "|SearchDrarerioSha:" + this.searchDrarerioSha + "|SaveSearchDrarerioSha:" + this.saveSearchDrarerioSha + "|PictureBaseUrl:" + this.pictureBaseUrl + "|AdMarkerBaseUrl:" + this.adMarkerBaseUrl
                + "|NumberInResultSet:" + this.numberInResultSet + "|TotalResults:" + this.totalResults + "|Latitude:" + this.latitude + "|Longitude:" + this.longitude
                + "|StatusCode:" + this.statusCode + "|StatusMessage:" + this.statusMessage + "|Title:" + this.title + "|Type:" + this.locationType + "|City:" + this.city
                + "|State:" + this.state + "|Zip:" + this.zip + "|FreeText:" + this.freeText + "|ApiUrl:" + this.apiUri + "|DataCycleKey:" + this.dataCycleKey + "|CurrentPage:" + this.currentPage + "|TimeMs:"
                + this.timeMs;
    }

    public final String getDrarerioUri() {
        return this.drarerioUri;
    }

    public final String getSearchDrarerioSha() {
        return this.searchDrarerioSha;
    }

    public final String getPictureBaseUrl() {
        return this.pictureBaseUrl;
    }

    public final int getTotalResults() {
        return this.totalResults;
    }

    public final String getLocationType() {
        return this.locationType;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getState() {
        return this.state;
    }

    public final String getFreeText() {
        return this.freeText;
    }

    public final String getPolygon() {
        return this.polygon;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public String getClientId() {
        return clientId;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Forces ERROR_NOT_FOUND regardless of what the response reported, so later getStatusCode
     * checks see 2400.
     */
    public final void markNotFound() {
        this.statusCode = ERROR_NOT_FOUND;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final void setSpanLatDelta(final int latDelta) {
        this.spanLatDelta = latDelta;
    }

    public final void setSpanLonDelta(final int lonDelta) {
        this.spanLonDelta = lonDelta;
    }

    public final String getIndexType() {
        // A null indexType is reported as "For Sale", so callers never get null here; an empty
        // string is returned unchanged.
        return this.indexType == null ? "For Sale" : this.indexType;

    }

    public final String getMobileProfileId() {
        return this.mobileProfileId;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final double getMinY() {
        return this.minY;
    }

    public final double getMinX() {
        return this.minX;
    }

    public final double getMaxY() {
        return this.maxY;
    }

    public final double getMaxX() {
        return this.maxX;
    }

    public final List<IdtDetail> getIdtDetailList() {
        return this.idtDetailList;
    }

    public final List<String> getPolylineBorder() {
        return this.polylineBorder;
    }

    public final long getTimeMs() {
        return this.timeMs;
    }

    public final boolean isAddressLocation() {
        // The constant is the receiver of equals, so a null locationType yields false instead of
        // throwing.
        return LOCATION_TYPE_ACTIVE_ADDRESS.equals(locationType) || LOCATION_TYPE_RENTAL_ADDRESS.equals(locationType) || LOCATION_TYPE_SOLD_ADDRESS.equals(locationType)
                || LOCATION_TYPE_COMMUNITY_ADDRESS.equals(locationType);
    }

    /**
     * Flattens the same scalar fields that are parceled into one DataMap; latitude goes under
     * "lat", longitude under "long", and the spans under "lat-delta" and "lon-delta".
     */
    public DataMap toDataMap() {
        DataMap dataMap =
                new DataMap();
        dataMap.putString(DATA_MAP_KEY_URL_HASH, urlHash);
        dataMap.putString(DATA_MAP_KEY_DRARERIO_URI,drarerioUri);
        dataMap.putString(DATA_MAP_KEY_SEARCH_SHA, searchDrarerioSha);
        dataMap.putString(DATA_MAP_KEY_SAVE_SEARCH_SHA, saveSearchDrarerioSha);
        dataMap.putString(DATA_MAP_KEY_PIC_BASE_URL, pictureBaseUrl);
        dataMap.putString(DATA_MAP_KEY_AD_MARKER_BASE_URL, adMarkerBaseUrl);
        dataMap.putInt(DATA_MAP_KEY_NUM_IN_RESULT_SET, numberInResultSet);
        dataMap.putInt(DATA_MAP_KEY_TOTAL_RESULTS, totalResults);
        dataMap.putString(DATA_MAP_KEY_TITLE, title);
        dataMap.putLong(DATA_MAP_KEY_TIME_MS, timeMs);
        dataMap.putString(DATA_MAP_KEY_LOCATION_TYPE, locationType);
        dataMap.putString(DATA_MAP_KEY_CITY, city);
        dataMap.putString(DATA_MAP_KEY_COUNTY, county);
        dataMap.putString(DATA_MAP_KEY_STATE, state);
        dataMap.putString(DATA_MAP_KEY_FREE_TEXT, freeText);
        dataMap.putString(DATA_MAP_KEY_ZIP, zip);
        dataMap.putString(DATA_MAP_KEY_POLYGON, polygon);
        dataMap.putDouble(DATA_MAP_KEY_LAT, latitude);
        dataMap.putDouble(DATA_MAP_KEY_LONG, longitude);
        dataMap.putInt(DATA_MAP_KEY_STATUS_CODE, statusCode);
        dataMap.putString(DATA_MAP_KEY_STATUS_MESSAGE, statusMessage);
        dataMap.putString(DATA_MAP_KEY_API_URI, apiUri);
        dataMap.putInt(DATA_MAP_KEY_SPAN_LON_DELTA,spanLonDelta);
        dataMap.putInt(DATA_MAP_KEY_SPAN_LAT_DELTA,spanLatDelta);
        dataMap.putLong(DATA_MAP_KEY_DATA_CYCLE_KEY,dataCycleKey);
        dataMap.putInt(DATA_MAP_KEY_CURRENT_PAGE,currentPage);
        dataMap.putString(DATA_MAP_KEY_INDEX_TYPE, indexType);
        dataMap.putInt(DATA_MAP_KEY_REQ_SIZE,requestSize);
        dataMap.putString(DATA_MAP_KEY_REQ_ZIP,requestZip);
        dataMap.putString(DATA_MAP_KEY_REQ_CITY,requestCity);
        dataMap.putString(DATA_MAP_KEY_REQ_STATE,requestState);
        dataMap.putString(DATA_MAP_KEY_MOB_PROF_ID,mobileProfileId);
        dataMap.putString(DATA_MAP_KEY_PIC_BASE_USER,pictureBaseUser);
        dataMap.putString(DATA_MAP_KEY_ACCOUNT_TYPE, accountType);
        dataMap.putDouble(DATA_MAP_KEY_MIN_Y,minY);
        dataMap.putDouble(DATA_MAP_KEY_MIN_X,minX);
        dataMap.putDouble(DATA_MAP_KEY_MAX_Y,maxY);
        dataMap.putDouble(DATA_MAP_KEY_MAX_X,maxX);

        // idtDetailList is written only when it has at least one entry, each converted by its own
        // toDataMap; a null or empty list leaves the key absent, so readers must handle a missing
        // key.
        if (idtDetailList != null && idtDetailList.size() > 0) {
            ArrayList<DataMap> idtDetailListMaps =
                    new ArrayList<>();
            for (IdtDetail idtDetail : idtDetailList) {
                idtDetailListMaps.add(idtDetail.toDataMap());
            }
            dataMap.putDataMapArrayList(DATA_MAP_KEY_IDT_DETAIL_LIST, idtDetailListMaps);
        }

        // A null polylineBorder leaves the key out, while an empty list is written as a
        // zero-length array.
        if (polylineBorder != null) {
            dataMap.putStringArray(DATA_MAP_KEY_POLYLINE_BORDER, polylineBorder
                    .toArray(new String[0]));
        }

        return dataMap;
    }

	/**
	 * Android's unparceling entry point; createFromParcel delegates to the protected Parcel
	 * constructor, so both depend on the field order in writeToParcel.
	 */
	static final class MetaDataModelCreator implements Parcelable.Creator<MetaDataModel> {
		@Override
		public MetaDataModel createFromParcel(Parcel in) {
			return new MetaDataModel(in);
		}

		@Override
		public MetaDataModel[] newArray(int size) {
			return new MetaDataModel[size];
		}
	}

    /** The latitude span of the result's bounds, in microdegrees. */
    public final int getBoundLatitude() {
        // Filled from the JSON bbox, a Parcel, or setSpanLatDelta; 0 when no bbox was given.
        return spanLatDelta;
    }

    /** The longitude span of the result's bounds, in microdegrees. */
    public final int getBoundLongitude() {
        // Filled from the JSON bbox, a Parcel, or setSpanLonDelta; 0 when no bbox was given.
        return spanLonDelta;
    }

    public final int getCurrentPage() {
        // One-based; 1 unless the request object supplied a "page" value.
        return currentPage;
    }

    public final String getRequestCity() {
        return requestCity;
    }

    public final String getRequestState() {
        return requestState;
    }

    public final String getRequestZip() {
        return requestZip;
    }

    public final long getDataCycleKey() {
        // 0 when the response carried no "dcKey".
        return dataCycleKey;
    }
}
