/*
 * Addresses one notification by its notificationkey under "notifications/key". The key is a
 * String, and the pattern passes false for the flag, as the list, query and time patterns do.
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notification of a key.
 */
public class NotificationKeyUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY, NotificationSchema.TABLE,
            "notifications/key", "notificationkey", false, null);

    public NotificationKeyUri(String key) {
        super(PATH, key);
    }

}
