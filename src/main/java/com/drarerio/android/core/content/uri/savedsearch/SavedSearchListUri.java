/*
 * Addresses the saved searches that Filter.byState selects. The path suffix and key column both
 * come from that filter, and the int value picks the state. The pattern passes a null factory, as
 * SavedSearchUri does.
 */
package com.drarerio.android.core.content.uri.savedsearch;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.schema.tables.SavedSearchSchema;
import com.drarerio.android.core.content.uri.ListUri;

/**
 * The saved searches that a filter keeps (those in one sync state).
 */
public class SavedSearchListUri extends ListUri {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(SavedSearchSchema.AUTHORITY, SavedSearchSchema.TABLE,
            "savedsearches/" + Filter.byState.name(), Filter.byState.column, true, null);

    public SavedSearchListUri(Filter filter, int value) {
        super(PATH, filter, value);
    }
}
