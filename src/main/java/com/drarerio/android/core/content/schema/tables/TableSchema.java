/*
 * Fills in ContentSchema for a provider with one table, naming the file after the table and fixing
 * the version at 1. Subclasses pass only a table name and a column array to the constructor.
 */
package com.drarerio.android.core.content.schema.tables;

import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.columns.Column;

import java.util.Collections;
import java.util.Map;

/**
 * The database of a syncable provider: one table, named after the database, whose rows carry
 * their sync state.
 */
public abstract class TableSchema extends ContentSchema {

    private final String table;
    private final Column[] columns;

    protected TableSchema(String table, Column[] columns) {
        this.table = table;
        this.columns = columns;
    }

    public String getTableName() {
        return table;
    }

    @Override
    protected String getDatabaseName() {
        // For the table "notes" this gives "notes.db".
        return table + ".db";
    }

    @Override
    protected int getVersion() {
        // Every subclass shares this version, so raising it drops and recreates each such table
        // and loses its rows.
        return 1;
    }

    @Override
    protected Map<String, Column[]> getTables() {
        // Returns an immutable one-entry map, so onCreate and onUpgrade handle exactly this table.
        return Collections.singletonMap(table, columns);
    }
}
