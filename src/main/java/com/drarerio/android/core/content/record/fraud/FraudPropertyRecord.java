/*
 * Names the fraud-property table at path "fraudproperties", or with a key the row whose _id equals
 * it, as in "fraudproperties/7".
 */
package com.drarerio.android.core.content.record.fraud;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.FraudPropertySchema;

/**
 * The homes reported as fraud, or one by row id.
 */
public class FraudPropertyRecord extends ContentRecord {

    public FraudPropertyRecord() {
        super(Entry.create(), null);
    }

    public FraudPropertyRecord(long key) {
        super(Entry.create(), key);
    }

    public static final class Entry {

        private Entry() {
        }

        public static ContentEntry.Factory create() {
            // Each call builds a new Factory; the numeric key makes the matcher accept only digits
            // after the path.
            return new ContentEntry.Factory(FraudPropertySchema.AUTHORITY, FraudPropertySchema.TABLE, "fraudproperties", "_id", true, null);
        }
    }
}
