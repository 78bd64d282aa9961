/*
 * Names the fence rows whose name column equals the key, at "fences/named/<key>"; the key may be
 * any text, and NearbyListingStore passes a property id.
 */
package com.drarerio.android.core.content.record.geofence;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.GeofenceSchema;

/**
 * The fence of a name.
 */
public class NamedFenceRecord extends ContentRecord {

    public NamedFenceRecord(String key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // A null key leaves the bare path, naming every fence.
            return new ContentEntry.Factory(GeofenceSchema.AUTHORITY, GeofenceSchema.NAMED_TYPE, "fences/named", "name", false, null);
        }
    }
}
