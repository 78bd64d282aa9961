/*
 * Names one fence row by _id under the longer path "fences/id/<id>", beside FenceRecord's
 * "fences/<id>"; both select the same column of the same table.
 */
package com.drarerio.android.core.content.record.geofence;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.GeofenceSchema;

/**
 * The fence of a row id.
 */
public class IdFenceRecord extends ContentRecord {

    public IdFenceRecord() {
        super(Entry.create(), null);
    }

    public IdFenceRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // Without a key the uri names every fence, as FenceRecord's does.
            return new ContentEntry.Factory(GeofenceSchema.AUTHORITY, GeofenceSchema.NAMED_TYPE, "fences/id", "_id", true, null);
        }
    }
}
