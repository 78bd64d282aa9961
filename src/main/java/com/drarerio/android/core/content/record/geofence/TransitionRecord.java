/*
 * Names the transitions table at "transitions", or one row by numeric _id. NearbyListingStore
 * writes, counts and prunes through the keyless form, passing the name as a where argument.
 */
package com.drarerio.android.core.content.record.geofence;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.GeofenceSchema;

/**
 * The fence transitions, or one by row id.
 */
public class TransitionRecord extends ContentRecord {

    public TransitionRecord() {
        super(Entry.create(), null);
    }

    public TransitionRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            return new ContentEntry.Factory(GeofenceSchema.AUTHORITY, GeofenceSchema.TRANSITION_TYPE, "transitions", "_id", true, null);
        }
    }
}
