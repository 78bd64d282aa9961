/*
 * Exposes a single property table through BaseContentProvider, reachable by whole-table and by-id
 * URIs. Insert copies the caller's values and fills three columns with -1 when they are absent. It
 * then treats a null result or a row id of zero or less as a failure, throws SQLException, and
 * notifies observers of the new row's URI only on success. Delete notifies only when rows were
 * removed, while update always notifies the request URI.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.SQLException;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.NixPropertySchema;
import com.drarerio.android.core.content.schema.columns.NixPropertyColumns;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.record.nix.NixPropertyIdRecord;
import com.drarerio.android.core.content.record.nix.NixPropertyRecord;

public class NixPropertyProvider extends BaseContentProvider {
	
    @Override
    protected ContentSchema getSchema() {
        return NixPropertySchema.getInstance();
    }

    @SuppressWarnings("serial")
	@Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        return new SparseArray<ContentEntry.Factory>() {
            { 
                put(1, NixPropertyRecord.Entry.create());
                put(2, NixPropertyIdRecord.Entry.create());
            }
        };
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        return new NixPropertyRecord(id);
    }
    
    @Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// A copy keeps the caller's ContentValues unchanged, and a null argument starts from an
		// empty set.
		ContentValues newValues = null;
		
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}
		
		// A key that is present with a null value counts as present, so the -1 default applies
		// only when the key is missing entirely.
		if (!newValues.containsKey(NixPropertyColumns.COLUMN_A.getName())) {
			newValues.put(NixPropertyColumns.COLUMN_A.getName(), -1);
		}
		
		if (!newValues.containsKey(NixPropertyColumns.COLUMN_B.getName())) {
			newValues.put(NixPropertyColumns.COLUMN_B.getName(), -1);
		}
		
		if (!newValues.containsKey(NixPropertyColumns.COLUMN_C.getName())) {
			newValues.put(NixPropertyColumns.COLUMN_C.getName(), -1);
		}
		
		final Uri returnUri = super.insert(uri, newValues);
		
		if (returnUri == null || ContentUris.parseId(returnUri) <= 0) {
			throw new SQLException("Failed to insert row into " + uri);
		} else {
	        // The event names the inserted row's URI rather than the request URI, so observers
	        // registered on the table URI receive it only if they asked for descendant
	        // notifications.
	        this.getContext().getContentResolver().notifyChange(returnUri, null);
		}
		
		return returnUri;
	}
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		final int count = super.delete(uri, where, whereArgs);
		
		// A delete that matched nothing returns 0 silently and sends no change event.
		if (count > 0) {
	        this.getContext().getContentResolver().notifyChange(uri, null);
		}
		
		return count;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		
		final int count = super.update(uri, values, where, whereArgs);
        // Unlike delete, update sends a change event even when no row matched.
        this.getContext().getContentResolver().notifyChange(uri, null);
        
        return count;
	}

	@Override
	public String getAuthority() {
		return this.getContext().getString(ProviderConstants.Authorities.AUTHORITY_NIX_PROPERTY);
	}
	
	public static Uri getDefaultUri() {
		return new NixPropertyRecord().getUri();
	}
	
	public static Uri getIdUri(long id) {
		return new NixPropertyIdRecord(id).getUri();
	}
	
}
