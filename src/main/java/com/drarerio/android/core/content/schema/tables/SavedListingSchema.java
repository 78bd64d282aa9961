/*
 * Holds the one SavedListingSchema: a single favoriteproperties table of SavedListingColumns in
 * "favoriteproperties.db" at version 1.
 */
package com.drarerio.android.core.content.schema.tables;

import com.drarerio.android.core.content.schema.columns.SavedListingColumns;

/**
 * The database of the saved homes (FavoriteProperties' authority and path).
 */
public final class SavedListingSchema extends TableSchema {

    /**
     * The value is read from FavoriteProperties, so this schema and that class always name the
     * same authority.
     */
    public static final String AUTHORITY = com.drarerio.android.core.mytrulia.FavoriteProperties.AUTHORITY;
    public static final String TABLE = "favoriteproperties";

    private static final SavedListingSchema INSTANCE = new SavedListingSchema();

    private SavedListingSchema() {
        super(TABLE, SavedListingColumns.values());
    }

    public static SavedListingSchema getInstance() {
        return INSTANCE;
    }
}
