/*
 * Base for records over a filtered set of rows. Filter pairs each filter with the column it tests,
 * and subclasses supply the entry factory, a filter and a value.
 */
package com.drarerio.android.core.content.uri;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;

/**
 * The rows of a syncable provider that a filter keeps, such as those in one sync state.
 */
public abstract class ListUri extends ContentRecord {

    /** A filter and the column whose value it keeps. */
    public enum Filter {
        byState("syncstate");

        /**
         * Holds the column a filter's value is compared against; byState uses syncstate.
         */
        public final String column;

        Filter(String column) {
            this.column = column;
        }
    }

    protected ListUri(ContentEntry.Factory entry, Filter filter, Object value) {
        super(entry, value);
    }
}
