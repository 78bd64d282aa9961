/*
 * Addresses the whole saved-searches table or one of its rows. The no-argument constructor passes
 * a null key for the collection, while the long constructor keys one row on the "_id" column under
 * "savedsearches".
 */
package com.drarerio.android.core.content.uri.savedsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.SavedSearchSchema;

/**
 * The saved searches, or one by row id (its revision).
 */
public class SavedSearchUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedSearchSchema.AUTHORITY, SavedSearchSchema.TABLE,
            "savedsearches", "_id", true, null);

    public SavedSearchUri() {
        super(PATH, null);
    }

    public SavedSearchUri(long key) {
        super(PATH, key);
    }

}
