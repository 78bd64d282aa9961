/*
 * Lists the columns of the nixproperties table, created after _id in this order. The names and
 * types match FraudPropertyColumns exactly, and propertyid is the same column name that
 * RecentPropertyColumns.COLUMN_A uses.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a home the user nixed: the home's id (A, as in RecentPropertyColumns) and two
 * more numbers (B, C).
 */
public enum NixPropertyColumns implements Column {
    COLUMN_A("propertyid", "INTEGER"),
    COLUMN_B("column_b", "INTEGER"),
    COLUMN_C("column_c", "INTEGER");

    private final String name;
    private final String type;

    NixPropertyColumns(String name, String type) {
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
