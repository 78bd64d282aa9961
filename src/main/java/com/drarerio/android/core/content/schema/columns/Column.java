/*
 * Supplies the name and SQLite type that ContentSchema.onCreate writes into each table's column
 * list.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * A column of one of the app's provider tables: its name and SQLite type.
 */
public interface Column {

    String getName();

    String getType();
}
