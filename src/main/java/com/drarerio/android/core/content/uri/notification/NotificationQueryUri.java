/*
 * Addresses the notifications table through "notifications/query" with no key column and a null
 * key. It differs from NotificationListUri only in that path segment.
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notifications that the caller's where clause selects.
 */
public class NotificationQueryUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY, NotificationSchema.TABLE,
            "notifications/query", null, false, null);

    public NotificationQueryUri() {
        super(PATH, null);
    }

}
