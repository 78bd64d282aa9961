/*
 * Holds the one NixPropertySchema. Through TableSchema it describes "nixproperties.db" at version
 * 1, with a single nixproperties table of NixPropertyColumns plus _id, and it keeps its own
 * AUTHORITY constant.
 */
package com.drarerio.android.core.content.schema;

import com.drarerio.android.core.content.schema.columns.NixPropertyColumns;
import com.drarerio.android.core.content.schema.tables.TableSchema;

/**
 * The database of the homes the user nixed.
 */
public final class NixPropertySchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.nixproperty";
    public static final String TABLE = "nixproperties";

    private static final NixPropertySchema INSTANCE = new NixPropertySchema();

    private NixPropertySchema() {
        super(TABLE, NixPropertyColumns.values());
    }

    public static NixPropertySchema getInstance() {
        return INSTANCE;
    }
}
