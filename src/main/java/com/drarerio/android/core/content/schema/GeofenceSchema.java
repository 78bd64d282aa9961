/*
 * Describes "geofences.db" at version 1, which holds two tables, fences and transitions, each
 * given every GeofenceColumns column. ContentSchema calls getTables when it creates or upgrades
 * the file, and the single INSTANCE is reached through getInstance.
 */
package com.drarerio.android.core.content.schema;

import com.drarerio.android.core.content.schema.columns.Column;
import com.drarerio.android.core.content.schema.columns.GeofenceColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The database of the fences (table NAMED_TYPE) and of their transitions.
 */
public final class GeofenceSchema extends ContentSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.geofence";
    public static final String NAMED_TYPE = "fences";
    public static final String TRANSITION_TYPE = "transitions";

    private static final GeofenceSchema INSTANCE = new GeofenceSchema();

    private GeofenceSchema() {
    }

    public static GeofenceSchema getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getDatabaseName() {
        return "geofences.db";
    }

    @Override
    protected int getVersion() {
        // Raising this number makes ContentSchema's onUpgrade drop both tables and recreate them
        // empty.
        return 1;
    }

    @Override
    protected Map<String, Column[]> getTables() {
        // A LinkedHashMap keeps insertion order, so fences is created before transitions and is
        // also dropped first.
        Map<String, Column[]> tables = new LinkedHashMap<>();
        tables.put(NAMED_TYPE, GeofenceColumns.values());
        // Both tables share the full column set, so a transition row has the fence columns and a
        // fence row has the transition ones.
        tables.put(TRANSITION_TYPE, GeofenceColumns.values());
        return tables;
    }
}
