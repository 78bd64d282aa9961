/*
 * Holds the one NoteSchema, which through TableSchema describes "notes.db" at version 1 with one
 * notes table of NoteColumns. NoteUri, NoteListUri and ListingNotesUri read AUTHORITY and TABLE
 * from here.
 */
package com.drarerio.android.core.content.schema.tables;

import com.drarerio.android.core.content.schema.columns.NoteColumns;

/**
 * The database of the notes on homes.
 */
public final class NoteSchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.note";
    public static final String TABLE = "notes";

    private static final NoteSchema INSTANCE = new NoteSchema();

    private NoteSchema() {
        super(TABLE, NoteColumns.values());
    }

    public static NoteSchema getInstance() {
        return INSTANCE;
    }
}
