/*
 * Addresses one saved search by its client id under "savedsearches/client", keyed on "clientid".
 * Unlike the saved-home id URI, the key stays a string, so getClientId returns it unparsed and
 * cannot fail.
 */
package com.drarerio.android.core.content.uri.savedsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.SavedSearchSchema;

/**
 * The saved search of a client id.
 */
public class SavedSearchIdUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedSearchSchema.AUTHORITY, SavedSearchSchema.TABLE,
            "savedsearches/client", "clientid", false, SavedSearchIdUri::new);

    public SavedSearchIdUri(String key) {
        super(PATH, key);
    }

    public String getClientId() {
        return getKey();
    }
}
