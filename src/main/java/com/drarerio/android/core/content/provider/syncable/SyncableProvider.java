/*
 * Adapts BaseContentProvider to providers whose kinds of uri are Pattern objects. The subclass
 * supplies patterns by match code, which are registered unchanged, and a new row's uri is built
 * through createEntry. parseUri turns an incoming uri back into its record.
 */
package com.drarerio.android.core.content.provider.syncable;

import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.content.provider.BaseContentProvider;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.TableSchema;

/**
 * A provider of rows that the sync managers keep in step with the server: one table whose rows
 * carry their sync state, and uris (patterns) that can be parsed back into their records.
 */
public abstract class SyncableProvider extends BaseContentProvider {

    protected abstract TableSchema getSchemaDefinition();

    /** The patterns of the uris, by match code. */
    protected abstract SparseArray<ContentEntry.Pattern> getPathMappings();

    /** The uri of a row, by its revision (row id). */
    protected abstract ContentRecord createEntry(String identifier, long revision);

    @Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        SparseArray<ContentEntry.Pattern> patterns = getPathMappings();
        SparseArray<ContentEntry.Factory> entries = new SparseArray<>();
        for (int i = 0; i < patterns.size(); i++) {
            // A Pattern is already a Factory, so each is copied under its own match code without
            // conversion.
            entries.put(patterns.keyAt(i), patterns.valueAt(i));
        }
        return entries;
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        // The table name that insert passes is handed on as the identifier.
        return createEntry(type, id);
    }

    /** The record that a uri names, with its key; null for a uri without one. */
    protected ContentRecord parseUri(Uri uri) {
        // Unknown uris throw in getEntry; a uri with no key, or a kind without a parser, gives
        // null, and only the first key is used.
        return getEntry(uri).parse(uri);
    }
}
