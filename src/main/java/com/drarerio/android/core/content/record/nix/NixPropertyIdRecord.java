/*
 * Names nixed-home rows by property id at "nixproperties/property/<id>", selecting rows whose
 * propertyid equals the id; with no key it names the whole table.
 */
package com.drarerio.android.core.content.record.nix;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.NixPropertySchema;

/**
 * The nixed home of a property id.
 */
public class NixPropertyIdRecord extends ContentRecord {

    public NixPropertyIdRecord() {
        super(Entry.create(), null);
    }

    public NixPropertyIdRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // The key must be digits for the matcher to accept it, and no parser is set.
            return new ContentEntry.Factory(NixPropertySchema.AUTHORITY, NixPropertySchema.TABLE, "nixproperties/property", "propertyid", true, null);
        }
    }
}
