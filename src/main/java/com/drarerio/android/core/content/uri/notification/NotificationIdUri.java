/*
 * Addresses one notification by row id through "notifications/id", keyed on _id, and has only a
 * long constructor. NotificationUri reaches the same column through the base "notifications" path.
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notification of a row id.
 */
public class NotificationIdUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY, NotificationSchema.TABLE,
            "notifications/id", "_id", true, null);

    public NotificationIdUri(long key) {
        super(PATH, key);
    }

}
