/*
 * Names rows of the fraud-property table by property id: the keyed uri ends in
 * "fraudproperties/property/<id>" and selects rows whose propertyid equals the id, while the
 * no-argument form names the whole table.
 */
package com.drarerio.android.core.content.record.fraud;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.FraudPropertySchema;

/**
 * The home reported as fraud of a property id.
 */
public class FraudPropertyIdRecord extends ContentRecord {

    public FraudPropertyIdRecord() {
        super(Entry.create(), null);
    }

    public FraudPropertyIdRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // No parser is given, so parseUri returns null for these uris.
            return new ContentEntry.Factory(FraudPropertySchema.AUTHORITY, FraudPropertySchema.TABLE, "fraudproperties/property", "propertyid", true, null);
        }
    }
}
