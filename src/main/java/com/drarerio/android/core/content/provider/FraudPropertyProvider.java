/*
 * Exposes one SQLite-backed table as a content provider by supplying the schema, URI match
 * entries, record type and authority that BaseContentProvider works from. Insert copies the
 * caller's values, fills three columns with -1 when they are absent, and passes the copy to the
 * base class. Update and delete pass straight to the base class and then notify observers of the
 * request URI. Static helpers build the URI for the whole table and for one property.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.FraudPropertySchema;
import com.drarerio.android.core.content.schema.columns.FraudPropertyColumns;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.record.fraud.FraudPropertyIdRecord;
import com.drarerio.android.core.content.record.fraud.FraudPropertyRecord;

public class FraudPropertyProvider extends BaseContentProvider {
	
    @Override
    protected ContentSchema getSchema() {
        return FraudPropertySchema.getInstance();
    }

    @SuppressWarnings("serial")
	@Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        // Match code 1 covers the whole table and code 2 covers a single property by id, through
        // the factory each record class provides.
        return new SparseArray<ContentEntry.Factory>() {
            { 
                put(1, FraudPropertyRecord.Entry.create());
                put(2, FraudPropertyIdRecord.Entry.create());
            }
        };
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        // Every match maps to the same record class, so the type argument is ignored here.
        return new FraudPropertyRecord(id);
    }
    
    @Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// Working on a copy leaves the caller's ContentValues untouched, and a null argument
		// becomes an empty set rather than failing.
		ContentValues newValues = null;
		
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}
		
		// containsKey checks only the key, so a caller who puts an explicit null keeps that null
		// and does not get the -1 default.
		if (!newValues.containsKey(FraudPropertyColumns.COLUMN_A.getName())) {
			newValues.put(FraudPropertyColumns.COLUMN_A.getName(), -1);
		}
		
		if (!newValues.containsKey(FraudPropertyColumns.COLUMN_B.getName())) {
			newValues.put(FraudPropertyColumns.COLUMN_B.getName(), -1);
		}
		
		if (!newValues.containsKey(FraudPropertyColumns.COLUMN_C.getName())) {
			newValues.put(FraudPropertyColumns.COLUMN_C.getName(), -1);
		}
		
		// super.insert sends the change notification once the row is added.
		final Uri returnUri = super.insert(uri, newValues);
		
		return returnUri;
	}
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		final int count = super.delete(uri, where, whereArgs);
        // Observers are notified even when no row was deleted, so a count of 0 still triggers a
        // change event.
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
		return this.getContext().getString(ProviderConstants.Authorities.AUTHORITY_FRAUD_PROPERTY);
	}
		
	public static Uri getPropertyUri(long propertyId) {
		// A record built from an id yields the single-row form that match code 2 recognises.
		return new FraudPropertyIdRecord(propertyId).getUri();
	}
	
	public static Uri getAllUri() {
		return new FraudPropertyRecord().getUri();
	}
	
}
