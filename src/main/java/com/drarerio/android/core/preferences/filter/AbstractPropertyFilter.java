/*
 * Stores one property-search filter in a named SharedPreferences file, with each subclass
 * supplying the file name and the Context through two package-private hooks. Every save method
 * opens the file in private mode (0), writes one key and commits synchronously. Every getter
 * reopens the file and reads with a fixed fallback. resetAll writes baseline values that
 * subclasses extend by calling it first. toString reads each shared key back through the getters,
 * so it shows the same fallbacks and price mapping that callers see.
 */
package com.drarerio.android.core.preferences.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.core.debug.DrarerioDebug;

/**
 * Common Filter Preferences
 * Extended By ForSale, Rental and Sold Filters
 * 
 *
 */
public abstract class  AbstractPropertyFilter {
	
	/**
	 * Name of the preferences file; the three subclasses return different constants, so they keep
	 * separate stores under identical key names.
	 */
	abstract String getPrefsName();
	/**
	 * Context used to open the file; it must be non-null before any save or get, or the first
	 * getSharedPreferences call throws NullPointerException.
	 */
	abstract Context getContext();
	
	public AbstractPropertyFilter() {
		
	}
	
	/**
	 * Writes the baseline in one commit and leaves index type untouched, since subclasses set it.
	 * The ints land on 0, not on the -1 fallbacks the getters use for missing keys, so after a
	 * reset getNumberOfBeds returns 0 while a never-written file returns -1.
	 */
	public void resetAll() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Putting null removes the key in SharedPreferences, so getLocation falls back to null
		// afterwards.
		editor.putString(IKeys.LOCATION, null);
		editor.putString(IKeys.PROPERTY_TYPE, "");
		editor.putInt(IKeys.BEDS, 0);
		editor.putInt(IKeys.BATHS, 0);
		editor.putInt(IKeys.SQFT_VALUE, 0);
		editor.putInt(IKeys.SQFT_POSITION, 0);
		// Same 100000000 value that getPriceMax checks for; changing one without the other breaks
		// its mapping to 0.
		editor.putInt(IKeys.PRICE_MAX, 100000000);
		editor.putInt(IKeys.PRICE_MIN, 0);
		
		editor.commit();
	}
	
	public void saveLocation(String location) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IKeys.LOCATION, location);
		editor.commit();
	}
	
	public String getLocation() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		String location = settings.getString(IKeys.LOCATION, null);	
		return location;
		
	}
	
	public void savePropertyType(String propertyType) {
		DrarerioDebug.log("AbstractPropertyFilter *** savePropertyType *** type = " + propertyType, 1);
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IKeys.PROPERTY_TYPE, propertyType);
		editor.commit();
	}
	
	public String getPropertyType() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		// An empty string, not null, stands for no property type chosen, both when missing and
		// after a reset.
		String propertyType = settings.getString(IKeys.PROPERTY_TYPE, "");
		return propertyType;
	}
	
	public void saveNumberOfBeds(int numOfBeds) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IKeys.BEDS, numOfBeds);
		editor.commit();
	}
	
	/**
	 * The beds, baths, square-foot and position getters share one pattern: -1 only when the key
	 * was never written, otherwise the stored int, which is 0 after resetAll.
	 */
	public int getNumberOfBeds() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0); 
		int numOfBeds = settings.getInt(IKeys.BEDS, -1);
		return numOfBeds;
	} 
	
	public void saveNumberOfBaths(int numOfBaths) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IKeys.BATHS, numOfBaths);
		editor.commit();
	}
	
	public int getNumberOfBaths() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		int numOfBaths = settings.getInt(IKeys.BATHS, -1);
		return numOfBaths;
	} 
	
	public void saveNumberOfSqFt(int numOfSqFt) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(IKeys.SQFT_VALUE, numOfSqFt);
		editor.commit();
	}
	
	public int getNumberOfSqFt() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		int numOfSqFt = settings.getInt(IKeys.SQFT_VALUE, -1);
		return numOfSqFt;
	} 

	/**
	 * Kept under its own key, independent of saveNumberOfSqFt; neither save updates the other.
	 */
	public void saveSqFtPosition(int sqftPosition) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(IKeys.SQFT_POSITION, sqftPosition);
		editor.commit();
	}
		
	public int getNumberOfSqFtPosition() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		int sqftPos = settings.getInt(IKeys.SQFT_POSITION, -1);
		return sqftPos;
	} 
	
	public void savePriceMax(int priceMax) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		DrarerioDebug.log("AbstractPropertyFilter *** savePriceMax *** priceMax = " + priceMax, 1);
		
		editor.putInt(IKeys.PRICE_MAX, priceMax);
		editor.commit();
	}
	
	/**
	 * Calls getPriceMin, which opens the file again and logs. Trace: after resetAll, min 0 and max
	 * 100000000 gives 0. With min 50000 and max 100000000 it returns 100000000, because both
	 * conditions are required.
	 */
	public int getPriceMax() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		// the default number if they don't select one
		int priceMax = settings.getInt(IKeys.PRICE_MAX, 100000000);
		DrarerioDebug.log("AbstractPropertyFilter *** getPriceMax *** priceMax = " + priceMax, 1);
		if(getPriceMin() == 0 && priceMax == 100000000) {
			priceMax = 0;
		}
		return priceMax;
	}
	
	public void savePriceMin(int priceMin) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		DrarerioDebug.log("AbstractPropertyFilter *** savePriceMin *** priceMin = " + priceMin, 1);
		editor.putInt(IKeys.PRICE_MIN, priceMin);
		editor.commit();
	}
	
	public int getPriceMin() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		// The fallback 0 matches the reset value, so a missing key and a reset read the same.
		int priceMin = settings.getInt(IKeys.PRICE_MIN, 0);
		DrarerioDebug.log("AbstractPropertyFilter *** getPriceMin *** priceMin = " + priceMin, 1);
		return priceMin;
	}	
	
	public void saveIndexType(String indexType) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IKeys.INDEX_TYPE, indexType);
		editor.commit();
	}
	
	/**
	 * Falls back to "For Sale" in every subclass when the key is missing. ForSaleFilter and
	 * SoldFilter write their own label on reset; RentalFilter writes it only when the pets flag is
	 * saved.
	 */
	public String getIndexType() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		String indexType = settings.getString(IKeys.INDEX_TYPE, "For Sale");
		return indexType;
	}	
	
	/**
	 * Builds "key: value; " pairs using the stored key strings as labels and ends with "; ", which
	 * subclass versions append to. A missing location prints "null", and price max goes through
	 * getPriceMax's mapping rather than the raw stored value.
	 */
	@Override
	public String toString() {
		
		StringBuffer testPrefsInfo = new StringBuffer();
		
		testPrefsInfo.append(IKeys.INDEX_TYPE);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getIndexType());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.LOCATION);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getLocation());
		testPrefsInfo.append("; ");

		testPrefsInfo.append(IKeys.PROPERTY_TYPE);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getPropertyType());
		testPrefsInfo.append("; ");
	
		testPrefsInfo.append(IKeys.BEDS);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getNumberOfBeds());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.BATHS);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getNumberOfBaths());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.SQFT_VALUE);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getNumberOfSqFt());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.SQFT_POSITION);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getNumberOfSqFtPosition());
		testPrefsInfo.append("; ");		
		
		testPrefsInfo.append(IKeys.PRICE_MIN);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getPriceMin());
		testPrefsInfo.append("; ");		
		
		testPrefsInfo.append(IKeys.PRICE_MAX);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getPriceMax());
		testPrefsInfo.append("; ");	
		
		return testPrefsInfo.toString();
	}

}
