/*
 * Addresses the whole search history in the recent searches table through the
 * "recentsearches/history" path. There is only a no-key constructor, and its factory names no key
 * column.
 */
package com.drarerio.android.core.content.record.recentsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentSearchSchema;

/**
 * The search history: all the recent searches.
 */
public class RecentSearchHistoryRecord extends ContentRecord {

    public RecentSearchHistoryRecord() {
        super(Entry.create(), null);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // Unlike the other recent-search records, this one passes null for the key column and
            // false for the flag, which matches its keyless constructor.
            return new ContentEntry.Factory(RecentSearchSchema.AUTHORITY, RecentSearchSchema.TABLE, "recentsearches/history", null, false, null);
        }
    }
}
