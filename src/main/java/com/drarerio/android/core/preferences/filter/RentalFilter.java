/*
 * Rental filter: adds a pets-allowed flag to the shared filter fields, kept in its own preferences
 * file. The Context passed to the package-private constructor backs all access, and resetAll adds
 * the pets default after the base reset.
 */
package com.drarerio.android.core.preferences.filter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Filters Preference for Rental Properties
 *
 */
public class RentalFilter extends AbstractPropertyFilter {
	private static final String PREFS_NAME = "com.drarerio.android.filter.RentalFilter";
	
	private Context mContext;
	
	@Override
	String getPrefsName() {
		return PREFS_NAME;
	}
	
	@Override
	Context getContext() {
		return mContext;
	}
	
	RentalFilter(Context context) {
		mContext = context;
	}

	/**
	 * Also writes the index type "For Rent" in the same commit. resetAll never sets it, so until
	 * this runs getIndexType returns the base "For Sale" fallback.
	 */
	public void savePetsAllowedOnly(boolean isPetAllowed) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IKeys.PETS_ALLOWED, isPetAllowed);
		editor.putString(IKeys.INDEX_TYPE, "For Rent");
		editor.commit();
	}
	
	public boolean getPetsAllowedOnly() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		boolean isPetsAllowed = settings.getBoolean(IKeys.PETS_ALLOWED, false);	
		return isPetsAllowed;
	}
	
	/**
	 * The base reset commits first, then the flag is cleared in a second commit; the index type
	 * keeps whatever was stored before.
	 */
	@Override
	public void resetAll() {
		super.resetAll();
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean(IKeys.PETS_ALLOWED, false);
		editor.commit();
	}

	/**
	 * Appends the pets pair after the base pairs, keeping the "key: value; " format.
	 */
	@Override
	public String toString() {
		StringBuffer testPrefsInfo = new StringBuffer();
		testPrefsInfo.append(super.toString());
		testPrefsInfo.append(IKeys.PETS_ALLOWED);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getPetsAllowedOnly());
		testPrefsInfo.append("; ");

		return testPrefsInfo.toString();
	}
}
