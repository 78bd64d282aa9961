/*
 * Names the nixed-home table at "nixproperties", or with a numeric key the row whose _id holds it,
 * as in "nixproperties/3".
 */
package com.drarerio.android.core.content.record.nix;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.NixPropertySchema;

/**
 * The nixed homes, or one by row id.
 */
public class NixPropertyRecord extends ContentRecord {

    public NixPropertyRecord() {
        super(Entry.create(), null);
    }

    public NixPropertyRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // Each call builds a new Factory; with no parser, parseUri yields null.
            return new ContentEntry.Factory(NixPropertySchema.AUTHORITY, NixPropertySchema.TABLE, "nixproperties", "_id", true, null);
        }
    }
}
