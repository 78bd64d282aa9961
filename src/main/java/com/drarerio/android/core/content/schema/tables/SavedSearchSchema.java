/*
 * Holds the one SavedSearchSchema, which through TableSchema describes "savedsearches.db" at
 * version 1. Its single savedsearches table has SavedSearchColumns after _id, in declaration
 * order.
 */
package com.drarerio.android.core.content.schema.tables;

import com.drarerio.android.core.content.schema.columns.SavedSearchColumns;

/**
 * The database of the saved searches.
 */
public final class SavedSearchSchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.savedsearch";
    public static final String TABLE = "savedsearches";

    private static final SavedSearchSchema INSTANCE = new SavedSearchSchema();

    private SavedSearchSchema() {
        super(TABLE, SavedSearchColumns.values());
    }

    public static SavedSearchSchema getInstance() {
        return INSTANCE;
    }
}
