/*
 * Key strings shared by every filter class; each subclass reuses the same names inside its own
 * separate preferences file.
 */
package com.drarerio.android.core.preferences.filter;

/**
 * All keys used to store values in the Filter Preferences.
 * 
 *
 */
public interface IKeys {

	/**
	 * The stored string differs from the constant's name; changing any value here orphans data
	 * already saved under the old key.
	 */
	public static final String LOCATION = "freeTextName";
	public static final String PROPERTY_TYPE = "propertyType";
	public static final String BEDS = "beds";
	public static final String BATHS = "baths";
	public static final String SQFT_POSITION = "sqft";
	public static final String SQFT_VALUE = "sqftValue";
	public static final String PRICE_MAX = "priceMax";
	public static final String PRICE_MIN = "priceMin";
	public static final String INDEX_TYPE = "indexType";
	public static final String LISTING_TYPE = "listingType";
	
	// for sale 
	public static final String OPEN_HOMES = "openHomes";
	public static final String PRICE_REDUCTION = "priceReduction";
	
	// for rent
	public static final String PETS_ALLOWED = "petsAllowed";
	
	// sold
	public static final String SOLD_WITHIN = "soldWithin";
}
