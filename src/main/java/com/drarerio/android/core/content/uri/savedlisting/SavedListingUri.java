/*
 * Addresses the whole saved-homes table or one of its rows. The no-argument constructor passes a
 * null key for the collection, while the long constructor keys one row on the "_id" column under
 * "favoriteproperties".
 */
package com.drarerio.android.core.content.uri.savedlisting;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.SavedListingSchema;

/**
 * The saved homes, or one by row id (its revision).
 */
public class SavedListingUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedListingSchema.AUTHORITY, SavedListingSchema.TABLE,
            "favoriteproperties", "_id", true, null);

    public SavedListingUri() {
        super(PATH, null);
    }

    public SavedListingUri(long key) {
        super(PATH, key);
    }

}
