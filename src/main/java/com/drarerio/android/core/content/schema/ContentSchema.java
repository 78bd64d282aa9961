/*
 * Builds and caches the SQLiteOpenHelper for a provider's database from what subclasses supply: a
 * file name, a version and a map of tables to columns. getDatabaseHelper makes the helper lazily.
 * Its onCreate turns each map entry into a CREATE TABLE statement, and onUpgrade drops every
 * listed table before creating it again, so an upgrade loses all rows.
 */
package com.drarerio.android.core.content.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarerio.android.core.content.schema.columns.Column;

import java.util.Map;

/**
 * The SQLite database of a provider: its file name, version and tables. Every table has an
 * {@code _id} key besides its columns; a newer version starts the tables anew.
 */
public abstract class ContentSchema {

    /**
     * This field and helperContext are read and written only inside the synchronized
     * getDatabaseHelper, which keeps the two in step.
     */
    private SQLiteOpenHelper helper;
    private Context helperContext;

    protected abstract String getDatabaseName();

    protected abstract int getVersion();

    /** Each table by name, with its columns. */
    protected abstract Map<String, Column[]> getTables();

    public synchronized SQLiteOpenHelper getDatabaseHelper(Context context) {
        // The application context outlives any single activity or service; when
        // getApplicationContext returns null, the given context is used instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A call with a different application context replaces the cached helper with a new one.
        if (helper == null || helperContext != appContext) {
            helperContext = appContext;
            helper = new SQLiteOpenHelper(appContext, getDatabaseName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Map.Entry<String, Column[]> table : getTables().entrySet()) {
                        // For example, NoteSchema's table yields "CREATE TABLE notes (_id INTEGER
                        // PRIMARY KEY AUTOINCREMENT, listingid INTEGER, text TEXT, modified
                        // INTEGER, syncstate INTEGER, syncstatus INTEGER)". Names are joined
                        // unquoted, so they must be plain SQL identifiers.
                        StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getKey()
                                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Column column : table.getValue()) {
                            sql.append(", ").append(column.getName()).append(' ').append(column.getType());
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Only tables still returned by getTables are dropped; a table removed from
                    // the map stays in the file.
                    for (String table : getTables().keySet()) {
                        db.execSQL("DROP TABLE IF EXISTS " + table);
                    }
                    onCreate(db);
                }
            };
        }
        return helper;
    }
}
