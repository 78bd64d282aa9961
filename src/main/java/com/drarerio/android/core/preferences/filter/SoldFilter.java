/*
 * Sold-listing filter: adds a sold-within number to the shared filter fields, stored in its own
 * preferences file and reached through the Context given to the package-private constructor.
 */
package com.drarerio.android.core.preferences.filter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Filter Preferences for Sold Properties
 * 
 * 
 */
public class SoldFilter extends AbstractPropertyFilter {
	private static final String PREFS_NAME = "com.drarerio.android.filter.SoldFilter";

	private Context mContext;

	@Override
	String getPrefsName() {
		return PREFS_NAME;
	}

	@Override
	Context getContext() {
		return mContext;
	}

	SoldFilter(Context context) {
		mContext = context;
	}

	/**
	 * The base reset commits first. This second commit zeroes soldWithin and labels the index type
	 * "Sold", replacing the "For Sale" fallback the base getter would otherwise give.
	 */
	@Override
	public void resetAll() {
		super.resetAll();

		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(IKeys.SOLD_WITHIN, 0);
		editor.putString(IKeys.INDEX_TYPE, "Sold");
		editor.commit();
	}

	public void saveSoldWithin(int soldWithin) {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IKeys.SOLD_WITHIN, soldWithin);
		editor.commit();
	}

	public int getSoldWithin() {
		SharedPreferences settings = getContext().getSharedPreferences(getPrefsName(), 0);
		// The fallback 0 equals the reset value, so a never-saved filter and a reset one read the
		// same.
		int soldWithin = settings.getInt(IKeys.SOLD_WITHIN, 0);
		return soldWithin;
	}

	/**
	 * Adds the sold-within pair after the base pairs, keeping the "key: value; " format.
	 */
	@Override
	public String toString() {
		StringBuffer testPrefsInfo = new StringBuffer();
		testPrefsInfo.append(super.toString());

		testPrefsInfo.append(IKeys.SOLD_WITHIN);
		testPrefsInfo.append(": ");
		testPrefsInfo.append(getSoldWithin());
		testPrefsInfo.append("; ");

		return testPrefsInfo.toString();
	}
}
