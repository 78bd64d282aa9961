/*
 * Holds the one RecentPropertySchema: a single recentlyviewedproperties table of
 * RecentPropertyColumns in "recentlyviewedproperties.db" at version 1. The record classes in
 * recentproperty read AUTHORITY and TABLE from here.
 */
package com.drarerio.android.core.content.schema;

import com.drarerio.android.core.content.schema.columns.RecentPropertyColumns;
import com.drarerio.android.core.content.schema.tables.TableSchema;

/**
 * The database of the recently viewed homes (RecentProperty's authority and path).
 */
public final class RecentPropertySchema extends TableSchema {

    /**
     * The value is taken from RecentProperty.AUTHORITY, so both classes always name the same
     * authority.
     */
    public static final String AUTHORITY = com.drarerio.android.core.mytrulia.RecentProperty.AUTHORITY;
    public static final String TABLE = "recentlyviewedproperties";

    private static final RecentPropertySchema INSTANCE = new RecentPropertySchema();

    private RecentPropertySchema() {
        super(TABLE, RecentPropertyColumns.values());
    }

    public static RecentPropertySchema getInstance() {
        return INSTANCE;
    }
}
