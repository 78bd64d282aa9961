/*
 * Names recently viewed homes by property id at "recentlyviewedproperties/property/<id>",
 * selecting rows whose propertyid equals the id; with no key it names the whole table.
 */
package com.drarerio.android.core.content.record.recentproperty;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.RecentPropertySchema;

/**
 * The recently viewed home of a property id.
 */
public class RecentPropertyIdRecord extends ContentRecord {

    public RecentPropertyIdRecord() {
        super(Entry.create(), null);
    }

    public RecentPropertyIdRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // The single key segment must be digits for the matcher to accept the uri.
            return new ContentEntry.Factory(RecentPropertySchema.AUTHORITY, RecentPropertySchema.TABLE, "recentlyviewedproperties/property", "propertyid", true, null);
        }
    }
}
