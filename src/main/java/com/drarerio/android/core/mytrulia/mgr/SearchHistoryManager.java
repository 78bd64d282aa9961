/*
 * Records recent searches in RecentSearchProvider through static methods only. onSearched inserts
 * a new hash or refreshes an existing row's modified time, deleteLeastRecentlyViewed prunes rows
 * older than a given age, and getCursor and getByPosition read the rows newest first.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.drarerio.android.core.content.provider.RecentSearchProvider;
import com.drarerio.javacore.model.SearchModel;

public class SearchHistoryManager {
	
	private static String LOG_TAG = "ViewHistoryManager";
	
	/**
	 * One static ContentValues reused by every onSearched insert; it is cleared before each use so
	 * that no stale columns remain.
	 */
	private static ContentValues mValues = new ContentValues();

	/**
	 * A null cursor leaves count at -1, so the hash is treated as absent.
	 */
	private static boolean isHashInDatabase(Context context, String hash)
	{
		int count = -1;
		
		String selection = "hash = ?";
		String[] selectionArgs = {hash};
		
		ContentResolver cr = context.getContentResolver();
		Uri uri = RecentSearchProvider.CONTENT_URI;
		String[] projection = {"hash"};
		String sortOrder = null;
		
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		
		if(cursor != null)
		{
			count = cursor.getCount();
			cursor.close();
		}
		
		return (count > 0);
	}
	
	public static void onSearched(Context context, String querystring, String hash, String city, String state, String name)
	{
		ContentResolver cr = context.getContentResolver();
		
		// For an existing hash only the modified time changes; the query, name, city and state are
		// kept as first stored.
		if(!SearchHistoryManager.isHashInDatabase(context, hash))
		{
			mValues.clear();
			mValues.put("hash", hash);
			mValues.put("query", querystring);
			mValues.put("name", name);
			mValues.put("city", city);
			mValues.put("state", state);
			
			cr.insert(RecentSearchProvider.CONTENT_URI, mValues);
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put("modified", Long.valueOf(System.currentTimeMillis()));
			
			String where =  "hash = ?";
			String[] selectionArgs = {hash};
			cr.update(RecentSearchProvider.CONTENT_URI, values, where, selectionArgs);
		}
	}
	
	public static void deleteLeastRecentlyViewed(Context context, long duration)
	{
		ContentResolver cr = context.getContentResolver();		
		
		// Cutoff is now minus duration: at time 1,000,000 with a duration of 60,000, rows modified
		// before 940,000 are deleted.
		String where = "modified < " + (System.currentTimeMillis() - duration);
		int numberOfRowsDeleted = cr.delete(RecentSearchProvider.CONTENT_URI, where, null);
		Log.i(LOG_TAG, "numberOfRowsDeleted : " + numberOfRowsDeleted);
	}
	
	public static Cursor getCursor(Context context)
	{
		ContentResolver cr = context.getContentResolver();

		Uri uri = RecentSearchProvider.CONTENT_URI;
		
		String[] projection = {"_id", "name", "query", "hash", "city", "state"};
		String selection = null;
		String[] selectionArgs = null;
		// Newest first, so position 0 is the most recent search.
		String sortOrder = "modified DESC";
		
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		
		return cursor;

	}
	
    public static SearchModel getByPosition(Context context, int position)
    {
		// Always returns a non-null model, with empty strings when no row exists at the position.
		SearchModel recentSearch = new SearchModel();

		String uri = "";
        String city = "";
        String state = "";

        Cursor cursor = SearchHistoryManager.getCursor(context);	    
        if(cursor != null)
        {	        
        	boolean success = cursor.moveToPosition(position);
        	if(success)
        	{
        		uri = cursor.getString(cursor.getColumnIndex("query"));
			    city = cursor.getString(cursor.getColumnIndex("city"));
			    state = cursor.getString(cursor.getColumnIndex("state"));
        	}
        	cursor.close();
        }

        recentSearch.setDrarerioUri(uri);
        recentSearch.setCity(city);
        recentSearch.setState(state);
        
        return recentSearch;
    }
}
