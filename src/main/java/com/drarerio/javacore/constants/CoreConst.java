/*
 * Shared constants for the library: host names built into http and https base URLs, the page size,
 * delimiter characters, listing labels and model codes, password length limits, flags, office
 * coordinates and contact result strings. Every field is static and final, so values are fixed
 * once the class loads. The two getters choose which base URL callers receive.
 */
package com.drarerio.javacore.constants;

public class CoreConst {
	/**
	 * These private hosts are reached only through the public URL constants built from them, so
	 * changing one host changes both its http and https URL.
	 */
	private static final String BSTAGE_HOST             = "bstage.listings.example";
	private static final String PROD_API_HOST 			= "api.listings.example";
	private static final String ORIGIN_API_HOST 		= "origin-api.listings.example";
	
	public static final String BSTAGE_API_HTTPS_URL     = "https://" + BSTAGE_HOST;
	public static final String BSTAGE_API_URL 			= "http://" + BSTAGE_HOST;
	public static final String PROD_API_HTTPS_URL		= "https://" + PROD_API_HOST;
	public static final String PROD_API_URL				= "http://" + PROD_API_HOST;
	public static final String ORIGIN_API_URL           = "http://" + ORIGIN_API_HOST;
	public static final String ORIGIN_API_HTTPS_URL     = "https://" + ORIGIN_API_HOST;
	
	
    /**
     * Returns the plain-http origin URL, not the prod or bstage one; callers that use this getter
     * and getAPIHttpsUrl change hosts together only if both return values are changed.
     */
    public static String getAPIBaseUrl()
    {
    	return ORIGIN_API_URL;
    }
    
    public static String getAPIHttpsUrl()
    {
    	return ORIGIN_API_HTTPS_URL;
    }
    
	/***
	 * the application log tag
	 */
	public static final String TAG = "JavaCore";
	
	/**
	 * Number of listings in one page of results.
	 */
	public static final int LISTINGS_PER_PAGE = 25;
	/***
	 * This is the delimitor used by default to separate key=value. 
	 * For example: key=value&key2=value
	 */
	public static final char DEFAULT_DELIMITOR = '&';
	
	/***
	 * the pipe delimitor character
	 */
	public static final char PIPE_DELIMITOR = '|';

	
	//Listing Types
	public static final String FOR_SALE = "For Sale";
	public static final String FOR_RENT = "For Rent";
	public static final String SOLD     = "Sold";
	
	/**
	 * Lower-case copies made with String.toLowerCase, which follows the default locale's rules, so
	 * "For Sale" becomes "for sale"; the labels they copy are compile-time constants, so their
	 * values are already set when these are computed.
	 */
	public static final String FOR_SALE_LC = CoreConst.FOR_SALE.toLowerCase();
	public static final String FOR_RENT_LC = CoreConst.FOR_RENT.toLowerCase();
	public static final String SOLD_LC     = CoreConst.SOLD.toLowerCase();
	
	//LISTING MODEL TYPES
	public static final String LISTING_TYPE_FORECLOSURE = "fc";
	public static final String LISTING_TYPE_NEW_HOME    = "nh";
	public static final String LISTING_TYPE_RESALE      = "rs";
	
	/***
	 * The max size of saved recent properties
	 */
	public static final int SAVED_RECENT_PROPERTIES_MAX_SIZE = 20;	
	
	/***
	 * The price reduction day limit
	 */
	public static final int PRICE_REDUCTION_DAY_LIMIT = 365;	
	/***
	 * the minimum length of a password
	 */
	public static final int MIN_PASSWORD_LENGTH = 5;
	/***
	 * the maximum length of a password
	 */
	public static final int MAX_PASSWORD_LENGTH = 15;
	
	/***
	 * The debug mode flag
	 */
	public static final boolean IS_DEBUG = false;

	
	public static final boolean IS_AMAZON_MARKET = true;

	public static final int DRARERIO_OFFICE_LONGITUDE_E6 	= -122400009;
	public static final int DRARERIO_OFFICE_LATITUDE_E6 	= 37787221;
	
	/**
	 * Plain strings used to report a contact outcome, so comparisons against them must use equals
	 * rather than reference equality.
	 */
	public static final String CONTACT_DATA_ERROR       = "data_error";
	public static final String CONTACT_SUCCESS          = "success";
	public static final String CONTACT_NO_RESULTS       = "no_results";
	public static final String CONTACT_CANCEL           = "cancel";
	public static final String HOME_FACTS_LABEL         = "HOME FACTS";
}
