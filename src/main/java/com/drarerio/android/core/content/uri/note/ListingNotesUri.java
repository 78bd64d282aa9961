/*
 * Addresses the notes on one listing, keyed by listingid under "notes/listing". The public
 * constructor takes the id as a long, PATH gets the String constructor through
 * ListingNotesUri::new, and getListingId parses the key back.
 */
package com.drarerio.android.core.content.uri.note;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NoteSchema;

/**
 * The notes on one listing.
 */
public class ListingNotesUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NoteSchema.AUTHORITY, NoteSchema.TABLE,
            "notes/listing", "listingid", true, ListingNotesUri::new);

    public ListingNotesUri(long key) {
        super(PATH, key);
    }

    private ListingNotesUri(String key) {
        super(PATH, key);
    }

    public long getListingId() {
        // getKey() is parsed as a decimal long, so any other text makes this throw
        // NumberFormatException.
        return Long.parseLong(getKey());
    }
}
