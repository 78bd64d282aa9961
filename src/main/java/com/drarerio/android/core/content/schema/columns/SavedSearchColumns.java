/*
 * Lists the columns of the savedsearches table, created after _id in this order: clientid first,
 * then the same hash, query, name, city, state, created and modified columns as
 * RecentSearchColumns, then syncstate and syncstatus.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a saved search: PropertySearchColumns', its client id and the sync columns.
 */
public enum SavedSearchColumns implements Column {
    CLIENT_ID("clientid", "TEXT"),
    HASH("hash", "TEXT"),
    QUERY("query", "TEXT"),
    NAME("name", "TEXT"),
    CITY("city", "TEXT"),
    STATE("state", "TEXT"),
    CREATED("created", "INTEGER"),
    MODIFIED("modified", "INTEGER"),
    SYNC_STATE("syncstate", "INTEGER"),
    SYNC_STATUS("syncstatus", "INTEGER");

    private final String name;
    private final String type;

    SavedSearchColumns(String name, String type) {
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
