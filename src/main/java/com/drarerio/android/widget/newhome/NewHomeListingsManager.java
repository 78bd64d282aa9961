/*
 * Static helpers that keep the widget's state in two stores: a SQLite table of listings written
 * through a content provider, and one private SharedPreferences file. The preferences file holds
 * the counts, a fetched flag, the GPS location, a use-my-location flag and three location slots.
 * Those slots (current, recent 1 and recent 2) work as a most-recent-first list that
 * onNewSearchLocationValidation rotates. Every setter calls commit, so a later getter sees the new
 * value at once. syncNewHomeListings and clearDatabaseTable are static synchronized, so they share
 * the class lock and the reused `mValues` buffer.
 */
package com.drarerio.android.widget.newhome;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.widget.newhome.provider.NewPropertyForSale;
import com.drarerio.android.widget.newhome.provider.NewPropertyForSaleProvider;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.utils.ImageCore;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 
 * Contains management logic for persisting the top new listing
 * into areas of persistent storage.
 *
 */
public class NewHomeListingsManager {
    
	/**
	 * Name of the preferences file that every getter and setter here opens in MODE_PRIVATE.
	 */
	private static final String DRARERIO_NEW_HOME_PREF = "drarerio_newhome_perf";
	private static final String DRARERIO_NEW_HOME_TOTAL_KEY = "drarerio-total-new-key";
	private static final String DRARERIO_ALL_HOME_TOTAL_KEY = "drarerio-total-all-key";
	private static final String DRARERIO_HAS_FETCHED_HOME_AT_LEAST_ONCE = "drarerio-has-fetched-data-key";
	private static final String DRARERIO_WIDGET_LOCATION_KEY = "drarerio-location-freetext-key";
	private static final String DRARERIO_WIDGET_RECENT_LOCATION1_KEY = "drarerio-recent-location-1-key";
	private static final String DRARERIO_WIDGET_RECENT_LOCATION2_KEY = "drarerio-recent-location-2-key";
	private static final String DRARERIO_WIDGET_GPS_LOCATION_KEY = "drarerio-gps-location-freetext-key";
	private static final String DRARERIO_WIDGET_USE_MY_LOCATION = "drarerio-widget-use-my-location";
	/**
	 * One buffer reused for every inserted row; syncNewHomeListings clears it per listing under
	 * the class lock.
	 */
	private static ContentValues mValues = new ContentValues();
	private static String LOG_TAG = "NewHomeListingsManager";
	    
	/**
	 * Caches the given search listings, with their thumbnails, in a local sqlite database.
	 * 
	 * @param thisContext Context
	 * @param mListings Search result listings
	 */
	public synchronized static void syncNewHomeListings(Context thisContext,
			SearchListingModel[] mListings) {
		ContentResolver contentResolver = thisContext.getContentResolver();

		// Null or empty input returns before clearing, so the previously cached rows stay in
		// place.
		if (mListings == null || mListings.length == 0)
			return; //avoids unnecessary database commits and keeps latest results
	    
		// The table is replaced wholesale: all rows are deleted, then each listing is inserted.
		// This call takes the same class lock again, which Java allows.
		clearDatabaseTable(thisContext);
	    
		for (SearchListingModel model : mListings) {
			long id = model.getId();

			// Without this clear, a listing whose image is not downloaded would reuse the previous
			// listing's thumbnailimg bytes.
			mValues.clear();
			mValues.put("propertyid", id);
			mValues.put("street", model.getStreetName());
			mValues.put("streetnumber", model.getStreetNumber());
			mValues.put("city", model.getCity());
			mValues.put("state", model.getState());
			
			String imgUrl = model.getThumbnail();
			mValues.put("thumbnailurl", imgUrl);
			
			// Only URLs containing "http" anywhere are downloaded; other rows keep the URL and
			// have no image bytes.
			if (imgUrl != null && imgUrl.indexOf("http") != -1) {
				try {
					// Blocking download. On failure the error is tracked and logged, and the row
					// is still inserted without an image.
					mValues.put("thumbnailimg", ImageCore.getImageByteArray(imgUrl));
				}
				catch (ClientProtocolException ex) {
			        AnalyticsManager.getInstanceGoogleOnly(thisContext).trackException(ex, NewHomeListingsManager.class.getName(), "syncNewHomeListings");
					Log.e(LOG_TAG, "syncNewListings: failed to download image" + ex); 
				}
				catch (IOException ex) {
			        AnalyticsManager.getInstanceGoogleOnly(thisContext).trackException(ex, NewHomeListingsManager.class.getName(), "syncNewHomeListings");
					Log.e(LOG_TAG, "syncNewListings: failed to download image" + ex);
				} 
			}
			
			mValues.put("price", model.getPrice()); 

			Log.i(LOG_TAG, "syncNewListings: adding to database: " + id);
			// Each listing is inserted separately through the provider's content URI.
			contentResolver.insert(NewPropertyForSale.NewProperties.CONTENT_URI, mValues);
		}	
	}
	
	/**
	 * Removes all rows from the newhome table.
	 * 
	 * @param thisContext
	 */
	public synchronized static void clearDatabaseTable(Context thisContext) {
		// Opens the provider's helper directly rather than going through the content resolver.
		NewPropertyForSaleProvider.DatabaseHelper dbHelper = new NewPropertyForSaleProvider.DatabaseHelper(thisContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A where clause of "1" matches every row and makes delete return the number of rows
		// removed.
		int count = db.delete("newhome", "1", null);
		db.close();
		Log.d(LOG_TAG, "rows deleted: " + count);
	}
	
	/**
	 * Retrieves the total new property count.
	 * 
	 * @param thisContext
	 * @return String the total new count
	 */
	public static String getTotalNewCount(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		// Returns "" when no count has been stored yet.
		return prefs.getString(DRARERIO_NEW_HOME_TOTAL_KEY, "");		
	}
	
	/**
	 * Stores the total new property count.
	 * 
	 * @param thisContext
	 * @param totalCount
	 */
	public static void setTotalNewCount(Context thisContext, String totalCount) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_NEW_HOME_TOTAL_KEY, totalCount);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	/**
	 * Retrieves the total property count
	 * 
	 * @param thisContext
	 * @return String the total count
	 */
	public static String getTotalCount(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		return prefs.getString(DRARERIO_ALL_HOME_TOTAL_KEY, "");	
	}
	
	/**
	 * Stores the total property count
	 * 
	 * @param thisContext
	 * @param totalCount
	 */
	public static void setTotalCount(Context thisContext, String totalCount) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_ALL_HOME_TOTAL_KEY, totalCount);
		editor.commit();		
	}
	
	/**
	 * False until setHasFetchedHomeAtLeastOnce(…, true) has been called.
	 */
	public static boolean getHasFetchedHomeAtLeastOnce(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		return prefs.getBoolean(DRARERIO_HAS_FETCHED_HOME_AT_LEAST_ONCE, false);
	}

	public static void setHasFetchedHomeAtLeastOnce(Context thisContext, boolean fetched) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(DRARERIO_HAS_FETCHED_HOME_AT_LEAST_ONCE, fetched);
		editor.commit();				
	}

	/**
	 * Obtains current location from persistent storage
	 * @param thisContext
	 * @return current location
	 */
	public static String getCurrentLocation(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		// Returns "" when no location has been saved, which LocationDialogActivity then shows as
		// empty text.
		return prefs.getString(DRARERIO_WIDGET_LOCATION_KEY, "");
	}
	
	/**
	 * Stores current location in persistent storage
	 * @param thisContext
	 * @param location
	 */
	public static void setCurrentLocation(Context thisContext, String location) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_WIDGET_LOCATION_KEY, location);
		editor.commit();				
	}
	
	/**
	 * True for null or for an exact, case-sensitive match with any of the three location slots.
	 */
	private boolean isAlreadySaved(Context thisContext, String location) {
		
		boolean result = true;
		if (location == null) result = true;
		else if (location.equals(getCurrentLocation(thisContext))) result = true;
		else if (location.equals(getRecentLocation1(thisContext))) result = true;
		else if (location.equals(getRecentLocation2(thisContext))) result = true;		
		else result = false;
		
		return result;
	}

	/**
	 * Rotates the three slots (C, R1, R2). With C="Austin, TX", R1="Boston, MA", R2="Denver, CO",
	 * a new "Miami, FL" gives C=Miami, R1=Austin, R2=Boston, and Denver is dropped. Passing
	 * "boston, ma" instead swaps C and R1 and keeps the stored casing "Boston, MA". Passing R2
	 * gives C=old R2, R1=old C, R2=old R1. A case-insensitive match with C changes nothing.
	 */
	public static void onNewSearchLocationValidation(Context thisContext, String location) {
		// Null or empty input is ignored, so "" is never pushed into the slots here.
		if (location == null || location.length() < 1) return;
		
		if (!location.equalsIgnoreCase(getCurrentLocation(thisContext))) {
			if (location.equalsIgnoreCase(getRecentLocation1(thisContext))) {
				// Old values are read before any write, because each setter commits immediately
				// and a later read would see the new value.
				String currentLocation = getCurrentLocation(thisContext);
				String recent1Location = getRecentLocation1(thisContext);
				setRecentLocation1(thisContext,currentLocation);
				setCurrentLocation(thisContext, recent1Location);	
			}
			else if (location.equalsIgnoreCase(getRecentLocation2(thisContext))) {
				String currentLocation = getCurrentLocation(thisContext);
				String recent1Location = getRecentLocation1(thisContext);
				String recent2Location = getRecentLocation2(thisContext);
				setRecentLocation1(thisContext,currentLocation);
				setCurrentLocation(thisContext, recent2Location);
				// Written last, from the value saved before recent 1 was overwritten.
				setRecentLocation2(thisContext, recent1Location);		
			} else {
				String currentLocation = getCurrentLocation(thisContext);
				String recent1Location = getRecentLocation1(thisContext);
				setRecentLocation1(thisContext,currentLocation);
				setCurrentLocation(thisContext, location);
				setRecentLocation2(thisContext, recent1Location);
			}		
		}
	}

	/**
	 * Obtains recent location from persistent storage
	 * @param thisContext
	 * @return recent location
	 */
	public static String getRecentLocation1(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		return prefs.getString(DRARERIO_WIDGET_RECENT_LOCATION1_KEY, "");
	}
	
	/**
	 * Stores recent location in persistent storage
	 * @param thisContext
	 * @param location
	 */
	public static void setRecentLocation1(Context thisContext, String location) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_WIDGET_RECENT_LOCATION1_KEY, location);
		editor.commit();				
	}

	public static String getRecentLocation2(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		return prefs.getString(DRARERIO_WIDGET_RECENT_LOCATION2_KEY, "");
	}

	public static void setRecentLocation2(Context thisContext, String location) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_WIDGET_RECENT_LOCATION2_KEY, location);
		editor.commit();				
	}
	
	/**
	 * Starts at 2 and subtracts one for each empty recent slot; for example, R1="Austin, TX" and
	 * R2="" gives 1. The current slot is not counted.
	 */
	public static int getCountRecentLocations(Context thisContext) {
		int result = 2;
		String recent1 = getRecentLocation1(thisContext);
		String recent2 = getRecentLocation2(thisContext);
		
		if (recent1.equals("")) result --;
		if (recent2.equals("")) result --;
		
		return result;
	}
	
	/**
	 * Obtains gps location from persistent storage
	 * @param thisContext
	 * @return gps location
	 */
	public static String getGpsLocation(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		return prefs.getString(DRARERIO_WIDGET_GPS_LOCATION_KEY, "");
	}
	
	/**
	 * Stores gps location in persistent storage
	 * @param thisContext
	 * @param location
	 */
	public static void setGpsLocation(Context thisContext, String location) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DRARERIO_WIDGET_GPS_LOCATION_KEY, location);
		editor.commit();				
	}
	
	/**
	 * Gets whether the home widget should use the current location or not
	 * 
	 * @param thisContext
	 * @return 'use my location'
	 */
	public static boolean getWidgetUseMyLocation(Context thisContext) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		// Defaults to true; the location dialog sets it to false when the user applies a typed
		// location.
		return prefs.getBoolean(DRARERIO_WIDGET_USE_MY_LOCATION, true);
	}
	
	/**
	 * Sets whether the home widget should use the current location or not
	 * 
	 * @param thisContext
	 * @param useMyLocation
	 */
	public static void setWidgetUseMyLocation(Context thisContext, boolean useMyLocation) {
		SharedPreferences prefs = thisContext.getSharedPreferences(DRARERIO_NEW_HOME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(DRARERIO_WIDGET_USE_MY_LOCATION, useMyLocation);
		editor.commit();
	}
	
}
