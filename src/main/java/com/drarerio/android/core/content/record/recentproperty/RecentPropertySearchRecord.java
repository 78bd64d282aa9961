/*
 * Addresses the recently viewed homes of one search, using the same authority and table as
 * RecentPropertyRecord but the "recentlyviewedproperties/search" path. The no-key constructor
 * passes a null key, and the other passes the search's id.
 */
package com.drarerio.android.core.content.record.recentproperty;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentPropertySchema;

/**
 * The recently viewed homes found by one search.
 */
public class RecentPropertySearchRecord extends ContentRecord {

    public RecentPropertySearchRecord() {
        super(Entry.create(), null);
    }

    public RecentPropertySearchRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // Names searchid as the key column rather than _id; searchid is the column of
            // RecentPropertyColumns.COLUMN_SEARCH_ID.
            return new ContentEntry.Factory(RecentPropertySchema.AUTHORITY, RecentPropertySchema.TABLE, "recentlyviewedproperties/search", "searchid", true, null);
        }
    }
}
