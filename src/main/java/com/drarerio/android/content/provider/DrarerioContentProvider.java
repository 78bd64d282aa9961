/*
 * A query-only content provider that answers a single registered path, filter_info, with a one-row
 * cursor. The row holds the stored location update time, and the cursor's extras carry the current
 * search location and search type. The URI matcher that query relies on is built in onCreate.
 * Insert, delete, update and getType change nothing and return null or zero.
 */
package com.drarerio.android.content.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.drarerio.android.search.filter.SearchFilterManager;
import com.drarerio.core.preferences.AppPreferences;
import com.drarerio.javacore.model.search.SearchFilters;

public class DrarerioContentProvider extends ContentProvider {

	public static final String FILTER_INFO = "filter_info";
	public static final String RECENT_SEARCH_KEY_LOC_UPDATE_TIME = "recent_search_loc_update_time";
	private static final String FILTER_PARAMS_SEARCH_LOCATION = "filter_params_search_location";
	private static final String FILTER_PARAMS_SEARCH_TYPE = "filter_params_search_type";

	public static final int URI_FILTER_INFO = 0;
	public static final String AUTHORITY = "com.drarerio.android.DRARERIO_CONTENT_PROVIDER";

	/**
	 * Built from the same authority and path registered in onCreate, so queries on this URI reach
	 * the URI_FILTER_INFO case.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FILTER_INFO);

	private UriMatcher mUriMatcher;

	@Override
	public boolean onCreate() {
		// Unregistered URIs match NO_MATCH, which query turns into an IllegalArgumentException.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(AUTHORITY, FILTER_INFO, URI_FILTER_INFO);

		return true;
	}

	@Override
	public @SuppressLint("NewApi") Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Using a MatrixCursor to return the results instead of using ContentResolver and SQLite; we always return
		// the same results regardless of the input into this method so we don't need to access SQLite.
		MatrixCursor result = null;
		switch (mUriMatcher.match(uri)) {
			case UriMatcher.NO_MATCH : throw new IllegalArgumentException("Unknown URI " + uri);
			case URI_FILTER_INFO:
				AppPreferences appPreferences = AppPreferences.getInstance(this.getContext());
				// With no stored search location the cursor stays null, so callers must handle a
				// null result rather than an empty cursor.
				if (appPreferences.getSearchLocation() != null) {
					// One column and an initial capacity of one row, matching the single addRow
					// below.
					result = new MatrixCursor(new String[]{RECENT_SEARCH_KEY_LOC_UPDATE_TIME}, 1);
					result.addRow(new Object[] {appPreferences.getLocUpdateTime()});

					Bundle extras = new Bundle();

					// Publish the relevant filter data via the cursor's extras.
					SearchFilters filters = SearchFilterManager.getInstance().getFilters();
					// The extras keys are private constants, so readers must use the same literal
					// strings to pull these values out.
					extras.putParcelable(FILTER_PARAMS_SEARCH_LOCATION, filters.getLocation());
					extras.putString(FILTER_PARAMS_SEARCH_TYPE, filters.getSearchType());
					result.setExtras(extras);
				}
			break;
			default:
				break;
		}
		return result;
	}

    @Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}



}
