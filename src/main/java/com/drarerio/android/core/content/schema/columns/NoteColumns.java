/*
 * Lists the columns of the notes table in the order ContentSchema creates them after _id.
 * listingid is the column ListingNotesUri keys on, and modified, syncstate and syncstatus share
 * names and types with the saved listing and saved search columns.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a note the user wrote on a home, and the sync columns.
 */
public enum NoteColumns implements Column {
    LISTING_ID("listingid", "INTEGER"),
    TEXT("text", "TEXT"),
    MODIFIED("modified", "INTEGER"),
    SYNC_STATE("syncstate", "INTEGER"),
    SYNC_STATUS("syncstatus", "INTEGER");

    private final String name;
    private final String type;

    NoteColumns(String name, String type) {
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
