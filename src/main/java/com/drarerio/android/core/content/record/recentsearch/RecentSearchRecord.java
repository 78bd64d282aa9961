/*
 * Addresses the recent searches table at its base "recentsearches" path, with no key for all rows
 * or a long _id for one. Each constructor gets a fresh factory from Entry.create().
 */
package com.drarerio.android.core.content.record.recentsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentSearchSchema;

/**
 * The recent searches, or one by row id.
 */
public class RecentSearchRecord extends ContentRecord {

    public RecentSearchRecord() {
        super(Entry.create(), null);
    }

    public RecentSearchRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        /**
         * Entry holds only this factory method, and its private constructor keeps it from being
         * instantiated.
         */
        public static ContentEntry.Factory create() {
            return new ContentEntry.Factory(RecentSearchSchema.AUTHORITY, RecentSearchSchema.TABLE, "recentsearches", "_id", true, null);
        }
    }
}
