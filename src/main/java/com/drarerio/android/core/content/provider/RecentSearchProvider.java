/*
 * Exposes a recent-search table through BaseContentProvider, with whole-table, history and by-id
 * URI forms under three match codes. Insert copies the caller's values and stamps the created and
 * updated times with one shared clock reading when they are absent. It then throws SQLException
 * when the returned row id is negative, and otherwise notifies observers of the new row's URI.
 * Update and delete delegate and always notify the request URI. CONTENT_URI names the whole table,
 * and getIdUri builds the single-row form.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.SQLException;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.RecentSearchSchema;
import com.drarerio.android.core.content.schema.columns.RecentSearchColumns;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.record.recentsearch.RecentSearchHistoryRecord;
import com.drarerio.android.core.content.record.recentsearch.RecentSearchIdRecord;
import com.drarerio.android.core.content.record.recentsearch.RecentSearchRecord;

public class RecentSearchProvider extends BaseContentProvider {

    /** All the rows, as the sync managers (core/my…/mgr) name them. */
    public static final Uri CONTENT_URI = new RecentSearchRecord().getUri();
	
    @Override
    protected ContentSchema getSchema() {
        return RecentSearchSchema.getInstance();
    }

    @SuppressWarnings("serial")
	@Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        return new SparseArray<ContentEntry.Factory>() {
            { 
                // Code 2 is the history view and code 3 a single search by id, each built from its
                // record's factory.
                put(1, RecentSearchRecord.Entry.create());
                put(2, RecentSearchHistoryRecord.Entry.create());
                put(3, RecentSearchIdRecord.Entry.create());
            }
        };
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        // Every match creates the same record class, and the type argument is not consulted.
        return new RecentSearchRecord(id);
    }
    
    @Override
	public Uri insert(Uri uri, ContentValues values) {
		
		ContentValues newValues = null;
		
		// Copying protects the caller's ContentValues, and a null argument becomes an empty set.
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}
		
		// A single reading feeds both columns, so created and updated match on a fresh row unless
		// the caller supplies either one.
		Long currentTime = System.currentTimeMillis();
		
		if (!newValues.containsKey(RecentSearchColumns.COLUMN_CREATED_AT.getName())) {
			newValues.put(RecentSearchColumns.COLUMN_CREATED_AT.getName(), currentTime);
		}
		
		if (!newValues.containsKey(RecentSearchColumns.COLUMN_UPDATED_AT.getName())) {
			newValues.put(RecentSearchColumns.COLUMN_UPDATED_AT.getName(), currentTime);
		}
		
		final Uri returnUri = super.insert(uri, newValues);
		
		// Only negative ids fail, so an id of 0 is accepted here, which differs from the <= 0 test
		// in NixPropertyProvider.
		if (ContentUris.parseId(returnUri) < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		} else {
	        // The event names the new row's URI, not the table URI the caller inserted through.
	        this.getContext().getContentResolver().notifyChange(returnUri, null);
		}
		
		return returnUri;
	}
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		final int count = super.delete(uri, where, whereArgs);
        // Notification happens regardless of count, so deleting nothing still sends an event to
        // observers of the request URI.
        this.getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		
		final int count = super.update(uri, values, where, whereArgs);
        this.getContext().getContentResolver().notifyChange(uri, null);
        
        return count;
	}

	@Override
	public String getAuthority() {
		return this.getContext().getString(ProviderConstants.Authorities.AUTHORITY_RECENT_SEARCH);
	}
	
    public static Uri getIdUri(long id) {
        return new RecentSearchIdRecord(id).getUri();
    }
	
}
