/*
 * Addresses every note through the "notes/list" path with no key column and no key, so the single
 * constructor passes null. Unlike ListingNotesUri, its pattern has no constructor reference.
 */
package com.drarerio.android.core.content.uri.note;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NoteSchema;

/**
 * All the notes.
 */
public class NoteListUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NoteSchema.AUTHORITY, NoteSchema.TABLE,
            "notes/list", null, false, null);

    public NoteListUri() {
        super(PATH, null);
    }

}
