/*
 * Serves query, insert, update and delete on the schema's SQLite database for every uri that a
 * subclass registers. onCreate turns the subclass's kinds of uri into UriMatcher patterns, each
 * kind's base and keyed paths under one match code. Every operation then resolves the uri back to
 * its kind with getEntry, which supplies the table, the where clause built from the uri's keys,
 * and its arguments. Changes are announced on the uri so that cursors registered there reload.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.ContentSchema;

/**
 * A content provider over the SQLite database of its schema. Each kind of uri that it answers
 * (by match code) names a table, and with its keys the rows whose key columns hold them; the
 * caller's where clause narrows them further, its values passed as arguments.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Filled in onCreate; its match codes lead back to entries.
     */
    protected UriMatcher uriMatcher;
    /**
     * Match code to kind of uri, set once in onCreate before any operation reaches getEntry.
     */
    private SparseArray<ContentEntry.Factory> entries;

    protected abstract ContentSchema getSchema();

    /** The kinds of uri, by match code. */
    protected abstract SparseArray<ContentEntry.Factory> createUriMatchers();

    /** The uri of a new row of the given table (its type). */
    protected abstract ContentRecord createRecord(String type, long id);

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        entries = createUriMatchers();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < entries.size(); i++) {
            ContentEntry.Factory entry = entries.valueAt(i);
            // The base path and every keyed path share the kind's code, so a uri with or without
            // keys resolves to the same entry.
            uriMatcher.addURI(getAuthority(), entry.path, entries.keyAt(i));
            for (String keyedPath : entry.keyedPaths()) {
                uriMatcher.addURI(getAuthority(), keyedPath, entries.keyAt(i));
            }
        }
        return true;
    }

    /** The kind of the uri; an unknown uri is refused. */
    protected ContentEntry.Factory getEntry(Uri uri) {
        // An unmatched uri gives UriMatcher.NO_MATCH (-1), which has no entry unless a subclass
        // registered -1.
        ContentEntry.Factory entry = entries.get(uriMatcher.match(uri));
        if (entry == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return entry;
    }

    private SQLiteDatabase database() {
        return getSchema().getDatabaseHelper(getContext()).getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        ContentEntry.Factory entry = getEntry(uri);
        Cursor cursor = database().query(entry.table, projection, entry.where(uri, where),
                entry.whereArgs(uri, whereArgs), null, null, sortOrder);
        // Registers the cursor for changes on this uri, so notifyChange from a later write makes
        // its loaders reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type, even for a keyed uri; for example, table fences gives
        // "vnd.android.cursor.dir/vnd.<authority>.fences".
        return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + getEntry(uri).table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentEntry.Factory entry = getEntry(uri);
        // Null values become an empty row; SQLite's insert returns -1 when the row is refused.
        long id = database().insert(entry.table, null, values == null ? new ContentValues() : values);
        // Only a row actually inserted counts as a change.
        notifyChange(uri, id == -1 ? 0 : 1);
        return createRecord(entry.table, id).getUri();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        ContentEntry.Factory entry = getEntry(uri);
        SQLiteDatabase database = database();
        int inserted = 0;
        // One transaction covers all rows: a refused row (-1) is skipped and not counted, but an
        // exception skips setTransactionSuccessful, so endTransaction rolls every row back.
        database.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (database.insert(entry.table, null, row) != -1) {
                    inserted++;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return notifyChange(uri, inserted);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        ContentEntry.Factory entry = getEntry(uri);
        // The uri's keys narrow the caller's clause, so a keyed uri updates only the rows whose
        // key column holds the key.
        return notifyChange(uri, database().update(entry.table, values, entry.where(uri, where), entry.whereArgs(uri, whereArgs)));
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        ContentEntry.Factory entry = getEntry(uri);
        return notifyChange(uri, database().delete(entry.table, entry.where(uri, where), entry.whereArgs(uri, whereArgs)));
    }

    /** Tells the cursors of the uri's rows (their loaders) that rows changed, when any did. */
    private int notifyChange(Uri uri, int changed) {
        // Nothing is announced when no row changed; the count is returned either way, so callers
        // can return it directly.
        if (changed > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return changed;
    }
}
