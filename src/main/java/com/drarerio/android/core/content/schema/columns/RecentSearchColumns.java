/*
 * Lists the columns of the recentsearches table, created after _id in this order. They are
 * SavedSearchColumns without clientid and the sync columns: hash, query, name, city and state as
 * text, and created and modified as integers.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a recent search, as SearchHistoryManager writes them.
 */
public enum RecentSearchColumns implements Column {
    COLUMN_HASH("hash", "TEXT"),
    COLUMN_QUERY("query", "TEXT"),
    COLUMN_NAME("name", "TEXT"),
    COLUMN_CITY("city", "TEXT"),
    COLUMN_STATE("state", "TEXT"),
    COLUMN_CREATED_AT("created", "INTEGER"),
    COLUMN_UPDATED_AT("modified", "INTEGER");

    private final String name;
    private final String type;

    RecentSearchColumns(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
