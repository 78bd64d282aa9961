/*
 * Holds the one FraudPropertySchema, whose TableSchema base describes a single "fraudproperties"
 * table of FraudPropertyColumns in "fraudproperties.db" at version 1.
 */
package com.drarerio.android.core.content.schema;

import com.drarerio.android.core.content.schema.columns.FraudPropertyColumns;
import com.drarerio.android.core.content.schema.tables.TableSchema;

/**
 * The database of the homes reported as fraud.
 */
public final class FraudPropertySchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.fraudproperty";
    public static final String TABLE = "fraudproperties";

    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    private static final FraudPropertySchema INSTANCE = new FraudPropertySchema();

    private FraudPropertySchema() {
        super(TABLE, FraudPropertyColumns.values());
    }

    public static FraudPropertySchema getInstance() {
        return INSTANCE;
    }
}
