package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a notification: its key, the home it is about, its text, time and read state.
 */
public enum NotificationColumns implements Column {
    NOTIFICATION_KEY("notificationkey", "TEXT"),
    LISTING_ID("listingid", "INTEGER"),
    MESSAGE("message", "TEXT"),
    TIMESTAMP("timestamp", "INTEGER"),
    IS_READ("isread", "INTEGER"),
    MODIFIED("modified", "INTEGER"),
    SYNC_STATE("syncstate", "INTEGER"),
    SYNC_STATUS("syncstatus", "INTEGER");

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
