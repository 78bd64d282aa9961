/*
 * Addresses the saved homes that Filter.byState selects. The path suffix and key column both come
 * from that filter, and the int value picks the state. The pattern passes a null factory, unlike
 * the id URI's constructor reference.
 */
package com.drarerio.android.core.content.uri.savedlisting;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.schema.tables.SavedListingSchema;
import com.drarerio.android.core.content.uri.ListUri;

/**
 * The saved homes that a filter keeps (those in one sync state).
 */
public class SavedListingListUri extends ListUri {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedListingSchema.AUTHORITY, SavedListingSchema.TABLE,
            "favoriteproperties/" + Filter.byState.name(), Filter.byState.column, true, null);

    public SavedListingListUri(Filter filter, int value) {
        super(PATH, filter, value);
    }
}
