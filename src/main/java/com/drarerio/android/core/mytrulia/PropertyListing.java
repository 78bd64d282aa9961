/*
 * Column names for stored property listings, and a mapper that copies a SearchListingModel into a
 * ContentValues row keyed by those names. The _ID column comes from BaseColumns, and the private
 * constructor leaves only static use.
 */
package com.drarerio.android.core.mytrulia;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.drarerio.javacore.model.SearchListingModel;

public class PropertyListing implements BaseColumns {
    public static final String PROPERTY_ID = "propertyid";
    /**
     * Neither date column is written by populateContentValues.
     */
    public static final String CREATED_DATE = "created";
    public static final String MODIFIED_DATE = "modified";
    /**
     * Raw SQL ORDER BY text on the modified column, newest first.
     */
    public static final String DEFAULT_SORT_ORDER = "modified DESC";
    public static final String BEDS = "beds";
    public static final String BEDS_MAX = "bedsmax";
    public static final String BEDS_MIN = "bedsmin";
    public static final String SQFT_MAX = "sqftmax";
    public static final String SQFT_MIN = "sqftmin";
    public static final String STREET_NUMBER = "streetnumber";
    public static final String STREET = "street";
    public static final String APT = "apt";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String ZIP = "zip";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String THUMBNAIL_URL = "thumbnailurl";
    /**
     * Declared but never filled by populateContentValues, which stores only the thumbnail URL.
     */
    public static final String THUMBNAIL_IMG = "thumbnailimg";
    public static final String PHOTOS_COUNT = "photocount";
    public static final String SQFT = "sqft";
    public static final String BATHS = "baths";
    public static final String BATHS_MAX = "bathsmax";
    public static final String BATHS_MIN = "bathsmin";
    public static final String PRICE = "price";
    public static final String PRICE_MAX = "pricemax";
    public static final String PRICE_MIN = "pricemin";
    /**
     * Also not written by populateContentValues, nor are the two sync columns below.
     */
    public static final String NEIGHBORHOOD = "neighborhood";
    public static final String SYNC_STATE = "syncstate";
    public static final String SYNC_STATUS = "syncstatus";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    private PropertyListing() {
    }

    /**
     * Copies the id, then beds, square feet, baths and price each as value, max and min, then
     * address parts, type, status, thumbnail URL, photo count and coordinates. Each put replaces
     * any earlier value under the same key, so a reused ContentValues ends up with this listing's
     * fields, while keys it held for other columns stay.
     */
    public static void populateContentValues(final ContentValues out, final SearchListingModel listing) {
        // A null listing throws here, before any value is written.
        out.put(PROPERTY_ID, listing.getId());
        out.put(BEDS, listing.getBedrooms());
        out.put(BEDS_MAX, listing.getBedroomsMax());
        out.put(BEDS_MIN, listing.getBedroomsMin());
        out.put(SQFT, listing.getSquareFeet());
        out.put(SQFT_MAX, listing.getSqftMax());
        out.put(SQFT_MIN, listing.getSqftMin());
        out.put(BATHS, listing.getBathrooms());
        out.put(BATHS_MAX, listing.getBathroomsMax());
        out.put(BATHS_MIN, listing.getBathroomsMin());
        out.put(PRICE, listing.getPrice());
        out.put(PRICE_MAX, listing.getPriceMax());
        out.put(PRICE_MIN, listing.getPriceMin());
        // String getters are put as returned; a null result stores an explicit null for that
        // column rather than leaving the key out.
        final String streetNumber = listing.getStreetNumber();
        out.put(STREET_NUMBER, streetNumber);
        final String streetName = listing.getStreetName();
        out.put(STREET, streetName);
        final String aptNumber = listing.getAptNumber();
        out.put(APT, aptNumber);
        final String city = listing.getCity();
        out.put(CITY, city);
        final String state = listing.getState();
        out.put(STATE, state);
        final String zip = listing.getZip();
        out.put(ZIP, zip);
        final String propertyType = listing.getPropertyType();
        out.put(TYPE, propertyType);
        final String status = listing.getPropertyStatus();
        out.put(STATUS, status);
        final String thumbnail = listing.getThumbnail();
        out.put(THUMBNAIL_URL, thumbnail);
        out.put(PHOTOS_COUNT, listing.getPictureCount());
        out.put(LATITUDE, listing.getLatitude());
        out.put(LONGITUDE, listing.getLongitude());
    }
}
