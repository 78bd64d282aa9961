/*
 * Addresses the notes table at its base "notes" path, keyed on _id. The no-argument constructor
 * gives all rows and the long constructor one row, and NoteListUri and ListingNotesUri share its
 * authority and table.
 */
package com.drarerio.android.core.content.uri.note;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NoteSchema;

/**
 * The notes, or one by row id (its revision).
 */
public class NoteUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NoteSchema.AUTHORITY, NoteSchema.TABLE,
            "notes", "_id", true, null);

    public NoteUri() {
        super(PATH, null);
    }

    public NoteUri(long key) {
        super(PATH, key);
    }

}
