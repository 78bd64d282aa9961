/*
 * Names the fence table at path "fences", or one row by _id as "fences/<id>"; the key must be
 * digits for the matcher to accept it.
 */
package com.drarerio.android.core.content.record.geofence;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.GeofenceSchema;

/**
 * The fences, or one by row id.
 */
public class FenceRecord extends ContentRecord {

    public FenceRecord() {
        super(Entry.create(), null);
    }

    public FenceRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // NearbyListingStore uses the keyless form to bulk insert and to prune by timestamp.
            return new ContentEntry.Factory(GeofenceSchema.AUTHORITY, GeofenceSchema.NAMED_TYPE, "fences", "_id", true, null);
        }
    }
}
