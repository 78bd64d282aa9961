/*
 * Addresses all notifications through "notifications/list" with no key column, and its only
 * constructor passes a null key. It shares the authority and table of every other notification
 * address.
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * All the notifications.
 */
public class NotificationListUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY, NotificationSchema.TABLE,
            "notifications/list", null, false, null);

    public NotificationListUri() {
        super(PATH, null);
    }

}
