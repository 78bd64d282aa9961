/*
 * Lists the columns of the notifications table, appended after _id in declaration order. Several
 * addresses key on them: ListingNotificationUri on listingid and notificationkey,
 * NotificationKeyUri on notificationkey, and NotificationTimeUri's conditions compare timestamp.
 * The sync columns share names and types with those of notes and saved homes.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a notification: its key, the home it is about (and what the inbox shows of it),
 * its text, kind of update, time and read state.
 */
public enum NotificationColumns implements Column {
    NOTIFICATION_KEY("notificationkey", "TEXT"),
    LISTING_ID("listingid", "INTEGER"),
    MESSAGE("message", "TEXT"),
    TIMESTAMP("timestamp", "INTEGER"),
    /**
     * isread is an INTEGER because SQLite has no boolean type.
     */
    IS_READ("isread", "INTEGER"),
    MODIFIED("modified", "INTEGER"),
    SYNC_STATE("syncstate", "INTEGER"),
    SYNC_STATUS("syncstatus", "INTEGER"),
    MESSAGE_TYPE("messagetype", "TEXT"),
    STREET_NUMBER("streetnumber", "TEXT"),
    STREET("street", "TEXT"),
    CITY("city", "TEXT"),
    STATE("state", "TEXT"),
    PRICE("price", "INTEGER"),
    PRICE_MIN("pricemin", "INTEGER"),
    PRICE_MAX("pricemax", "INTEGER"),
    BEDS("beds", "INTEGER"),
    BATHS("baths", "REAL"),
    SQFT("sqft", "INTEGER"),
    INDEX_TYPE("indextype", "TEXT"),
    PROPERTY_TYPE("propertytype", "TEXT"),
    STATUS("status", "TEXT"),
    IMAGE_URL("imageurl", "TEXT"),
    /**
     * Coordinates are REAL, as is baths, so a value such as 2.5 baths keeps its fraction.
     */
    LATITUDE("latitude", "REAL"),
    LONGITUDE("longitude", "REAL");

    private final String name;
    private final String type;

    NotificationColumns(String name, String type) {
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
