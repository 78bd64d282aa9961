/*
 * Exposes a table of recently viewed properties through BaseContentProvider, with whole-table,
 * by-property-id and by-search-id URI forms. Insert copies the caller's values and requires
 * COLUMN_A, throwing SQLException without it. Before delegating to the base class it stamps the
 * created and updated times and fills every other listed column that is absent: B, G and H get an
 * empty string and the rest get 0. After every insert, update and delete, the base result is
 * followed by an unconditional change notification. CONTENT_URI and getUri build the same
 * whole-table URI from a fresh RecentPropertyRecord.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentValues;
import android.database.SQLException;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.RecentPropertySchema;
import com.drarerio.android.core.content.schema.columns.RecentPropertyColumns;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.record.recentproperty.RecentPropertyIdRecord;
import com.drarerio.android.core.content.record.recentproperty.RecentPropertyRecord;
import com.drarerio.android.core.content.record.recentproperty.RecentPropertySearchRecord;

public class RecentPropertyProvider extends BaseContentProvider {

    /** All the rows, as the sync managers (core/my…/mgr) name them. */
    public static final Uri CONTENT_URI = new RecentPropertyRecord().getUri();
	
    @Override
    protected ContentSchema getSchema() {
        return RecentPropertySchema.getInstance();
    }

    @SuppressWarnings("serial")
	@Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        return new SparseArray<ContentEntry.Factory>() {
            { 
                // Code 1 is the whole table, code 2 a single property id, and code 3 the rows tied
                // to one search id.
                put(1, RecentPropertyRecord.Entry.create());
                put(2, RecentPropertyIdRecord.Entry.create());
                put(3, RecentPropertySearchRecord.Entry.create());
            }
        };
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        // Every match builds the same record class, whatever the type string is.
        return new RecentPropertyRecord(id);
    }
    
    @Override
	public Uri insert(Uri uri, ContentValues values) {
		
		ContentValues newValues = null;
		
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}
		
		// One timestamp is read once and used for both columns, so a new row starts with equal
		// created and updated times unless the caller sets either one.
		Long currentTime = System.currentTimeMillis();
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_CREATED_AT.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_CREATED_AT.getName(), currentTime);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_UPDATED_AT.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_UPDATED_AT.getName(), currentTime);
		}
		
		// COLUMN_A is checked after the timestamps but before any other default, and it has no
		// fallback. Values holding only timestamps still fail here.
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_A.getName())) {
			throw new SQLException("Failed to insert row because of no propertyId into " + uri);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_B.getName())) {
			// A key present with a null value is kept as null. For example, inserting {A: 42} at
			// time t stores created=updated=t, B, G and H as "", and 0 in every other column
			// listed below.
			newValues.put(RecentPropertyColumns.COLUMN_B.getName(), "");
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_C.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_C.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_D.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_D.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_E.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_E.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_G.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_G.getName(), "");
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_H.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_H.getName(), "");
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_P.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_P.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_T.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_T.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_U.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_U.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_V.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_V.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_Q.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_Q.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_R.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_R.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_S.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_S.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_W.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_W.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_X.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_X.getName(), 0);
		}
		
		if (!newValues.containsKey(RecentPropertyColumns.COLUMN_Y.getName())) {
			newValues.put(RecentPropertyColumns.COLUMN_Y.getName(), 0);
		}
		
		final Uri returnUri = super.insert(uri, newValues);
		
        // The event uses the returned row URI, and it is sent without checking that the insert
        // produced one.
        this.getContext().getContentResolver().notifyChange(returnUri, null);
        
		return returnUri;
	}
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		final int count = super.delete(uri, where, whereArgs);
        // Delete and update notify the request URI even when the count is 0.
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
		return this.getContext().getString(ProviderConstants.Authorities.AUTHORITY_RECENT_PROPERTY);
	}
	
	public static Uri getUri() {
		return new RecentPropertyRecord().getUri();
	}
	
	public static Uri getPropertyUri(long propertyId) {
		// This is the single-property form, matched by code 2, built from the property id.
		return new RecentPropertyIdRecord(propertyId).getUri();
	}
	
	public static Uri getSearchUri(long searchId) {
		// This form, matched by code 3, is keyed by a search id rather than a property id.
		return new RecentPropertySearchRecord(searchId).getUri();
	}
	
}
