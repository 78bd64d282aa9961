/*
 * Sale-listing filter: adds open-homes, price-reduced and listing-type settings to the shared
 * filter fields, kept in its own preferences file. The Context passed to the package-private
 * constructor backs every read and write. resetAll layers the sale defaults over the shared reset.
 */
package com.drarerio.android.core.preferences.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.core.debug.DrarerioDebug;

/**
 * Filter Preferences for ForSale Properties
 *
 */
public class ForSaleFilter extends AbstractPropertyFilter {
	/**
	 * File name returned by getPrefsName; changing it leaves previously saved sale filters unread
	 * in the old file.
	 */
	private static final String PREFS_NAME = "com.drarerio.android.filter.ForSaleFilter";

	private Context mContext;
	
	@Override
	String getPrefsName() {
		return PREFS_NAME;
	}
	
	@Override
	Context getContext() {
		return mContext;
	}
	
	/**
	 * Package-private, so only code in this package creates it; the Context is stored as given and
	 * used for every later access.
	 */
	ForSaleFilter(Context context) {
		mContext = context;
	}
	
	/**
	 * Two commits happen, the base reset first and then these keys, so a read in between sees
	 * shared fields reset but the old sale-only flags still present. Index type becomes "For
	 * Sale", matching the base getter's fallback.
	 */
	@Override
	public void resetAll() {
		super.resetAll();

		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean(IKeys.OPEN_HOMES, false);
		editor.putBoolean(IKeys.PRICE_REDUCTION, false);
		editor.putString(IKeys.LISTING_TYPE, "");
		editor.putString(IKeys.INDEX_TYPE, "For Sale");
		
		editor.commit();
	}

	public void saveShowOpenHomesOnly(boolean showOpenHomes) {
		DrarerioDebug.log("ForSaleFilter *** saveShowOpenHomesOnly *** isOpen = " + showOpenHomes, 1);
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IKeys.OPEN_HOMES, showOpenHomes);
		editor.commit();
	}
	
	/**
	 * The false fallback equals the reset value for both boolean flags, so an unsaved filter and a
	 * reset one read the same.
	 */
	public boolean getShowOpenHomesOnly() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		boolean isOpenHomes = settings.getBoolean(IKeys.OPEN_HOMES, false);
		DrarerioDebug.log("ForSaleFilter *** getShowOpenHomesOnly *** isOpenHomes = " + isOpenHomes, 1);
		return isOpenHomes;
		
	}
	
	public void saveShowPriceReducedOnly(boolean showPriceReducedOnly) {
		DrarerioDebug.log("ForSaleFilter *** saveShowPriceReducedOnly *** isPriceReduced = " + showPriceReducedOnly, 1);
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IKeys.PRICE_REDUCTION, showPriceReducedOnly);
		editor.commit();
	}
	
	
	public boolean getShowPriceReducedOnly() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		boolean isPriceReduced = settings.getBoolean(IKeys.PRICE_REDUCTION, false);
		DrarerioDebug.log("ForSaleFilter *** getShowPriceReducedOnly *** isPriceReduced = " + isPriceReduced, 1);
		return isPriceReduced;	
	}
	
	public void saveListingTypes(String type) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IKeys.LISTING_TYPE, type);
		editor.commit();
	}
	
	public String getListingTypes() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		// An empty string means no listing type, the same value resetAll writes.
		String type = settings.getString(IKeys.LISTING_TYPE, "");
		return type;
	}
	
	/**
	 * Appends the sale-only pairs after the base string, which already ends with "; ", so the
	 * format continues without a gap.
	 */
	@Override
	public String toString() {
		StringBuffer testPrefsInfo = new StringBuffer();
		testPrefsInfo.append(super.toString());
		testPrefsInfo.append(IKeys.OPEN_HOMES);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getShowOpenHomesOnly());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.PRICE_REDUCTION);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getShowPriceReducedOnly());
		testPrefsInfo.append("; ");
		
		testPrefsInfo.append(IKeys.LISTING_TYPE);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getListingTypes());
		testPrefsInfo.append("; ");
		
		return testPrefsInfo.toString();
	}
}
