/*
 * Lists the fraudproperties columns in table order, each pairing a column name with its SQLite
 * type. ContentSchema appends them after _id, and all three hold integers.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a home reported as fraud: the home's id (A) and two more numbers (B, C).
 */
public enum FraudPropertyColumns implements Column {
    COLUMN_A("propertyid", "INTEGER"),
    COLUMN_B("column_b", "INTEGER"),
    COLUMN_C("column_c", "INTEGER");

    private final String name;
    private final String type;

    FraudPropertyColumns(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
