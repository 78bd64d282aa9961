/*
 * Addresses one recent search by row id through the "recentsearches/id" path of
 * RecentSearchSchema's authority and table. The long key is the _id, and the no-key constructor
 * passes null.
 */
package com.drarerio.android.core.content.record.recentsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentSearchSchema;

/**
 * The recent search of a row id.
 */
public class RecentSearchIdRecord extends ContentRecord {

    public RecentSearchIdRecord() {
        super(Entry.create(), null);
    }

    public RecentSearchIdRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // The arguments are the same as RecentSearchRecord's except for the path, so both
            // reach the same table and _id column.
            return new ContentEntry.Factory(RecentSearchSchema.AUTHORITY, RecentSearchSchema.TABLE, "recentsearches/id", "_id", true, null);
        }
    }
}
