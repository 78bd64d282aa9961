/*
 * Holds the one RecentSearchSchema, which through TableSchema describes "recentsearches.db" at
 * version 1 with one recentsearches table of RecentSearchColumns. The three recentsearch record
 * classes all read AUTHORITY and TABLE from here.
 */
package com.drarerio.android.core.content.schema;

import com.drarerio.android.core.content.schema.columns.RecentSearchColumns;
import com.drarerio.android.core.content.schema.tables.TableSchema;

/**
 * The database of the recent searches.
 */
public final class RecentSearchSchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.recentsearch";
    public static final String TABLE = "recentsearches";

    private static final RecentSearchSchema INSTANCE = new RecentSearchSchema();

    private RecentSearchSchema() {
        super(TABLE, RecentSearchColumns.values());
    }

    public static RecentSearchSchema getInstance() {
        return INSTANCE;
    }
}
