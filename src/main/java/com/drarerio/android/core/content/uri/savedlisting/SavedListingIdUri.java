/*
 * Addresses one saved home by its listing id on the "propertyid" column, where SavedListingUri
 * uses the row id; the pattern's constructor reference lets it build an instance from a matched
 * key.
 */
package com.drarerio.android.core.content.uri.savedlisting;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.SavedListingSchema;

/**
 * The saved home of a listing id.
 */
public class SavedListingIdUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedListingSchema.AUTHORITY, SavedListingSchema.TABLE,
            "favoriteproperties/listing", "propertyid", true, SavedListingIdUri::new);

    public SavedListingIdUri(long key) {
        super(PATH, key);
    }

    private SavedListingIdUri(String key) {
        super(PATH, key);
    }

    /**
     * Parses the stored key string back to a long; a key that is not a decimal number throws
     * NumberFormatException.
     */
    public long getListingId() {
        return Long.parseLong(getKey());
    }
}
