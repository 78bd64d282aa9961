/*
 * Addresses the notifications table at its base "notifications" path, keyed on _id. The
 * no-argument constructor names every row and the long constructor one row, while
 * NotificationIdUri reaches a row by _id through "notifications/id" instead.
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notifications, or one by row id (its revision).
 */
public class NotificationUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY, NotificationSchema.TABLE,
            "notifications", "_id", true, null);

    public NotificationUri() {
        super(PATH, null);
    }

    public NotificationUri(long key) {
        super(PATH, key);
    }

}
