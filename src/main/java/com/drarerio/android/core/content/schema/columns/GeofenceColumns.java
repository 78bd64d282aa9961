/*
 * Gives both geofence tables, fences and transitions, the same twelve columns. Declaration order
 * is the column order in the CREATE TABLE statement, so reordering the constants changes only a
 * freshly created file; an existing file keeps its layout until the version rises.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a fence (a named, typed circle around a place) and of a transition (a fence
 * entered or left).
 */
public enum GeofenceColumns implements Column {
    NAME("name", "TEXT"),
    TYPE("type", "TEXT"),
    LATITUDE("latitude", "REAL"),
    LONGITUDE("longitude", "REAL"),
    RADIUS("radius", "REAL"),
    PROPERTY_ID("propertyid", "INTEGER"),
    TRANSITION("transition", "INTEGER"),
    TIMESTAMP("timestamp", "INTEGER"),
    ADDRESS("address", "TEXT"),
    CITY("city", "TEXT"),
    STATE("state", "TEXT"),
    PRICE("price", "INTEGER");

    private final String name;
    private final String type;

    GeofenceColumns(String name, String type) {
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
