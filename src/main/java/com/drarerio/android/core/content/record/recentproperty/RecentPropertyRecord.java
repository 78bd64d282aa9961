/*
 * Names the recently viewed homes table to ContentRecord. Both constructors pass the same factory
 * from Entry.create() and differ only in the key: none for all rows, or a row id for one.
 */
package com.drarerio.android.core.content.record.recentproperty;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentPropertySchema;

/**
 * The recently viewed homes, or one by row id.
 */
public class RecentPropertyRecord extends ContentRecord {

    public RecentPropertyRecord() {
        super(Entry.create(), null);
    }

    public RecentPropertyRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // A new factory is built on every call, and the authority and table come from
            // RecentPropertySchema, so renaming them there also moves this record.
            return new ContentEntry.Factory(RecentPropertySchema.AUTHORITY, RecentPropertySchema.TABLE, "recentlyviewedproperties", "_id", true, null);
        }
    }
}
