/*
 * Holds the one NotificationSchema, whose TableSchema base describes "notifications.db" at version
 * 1 with one notifications table of NotificationColumns. Every class in the notification uri
 * package builds its pattern from AUTHORITY and TABLE here.
 */
package com.drarerio.android.core.content.schema.tables;

import com.drarerio.android.core.content.schema.columns.NotificationColumns;

/**
 * The database of the notifications.
 */
public final class NotificationSchema extends TableSchema {

    public static final String AUTHORITY = "com.drarerio.android.core.content.notification";
    public static final String TABLE = "notifications";

    private static final NotificationSchema INSTANCE = new NotificationSchema();

    private NotificationSchema() {
        super(TABLE, NotificationColumns.values());
    }

    public static NotificationSchema getInstance() {
        return INSTANCE;
    }
}
