/*
 * Addresses notifications under "notifications/listing", keyed by listingid and then
 * notificationkey. One constructor passes only the listing id; the other joins both keys with a
 * slash, so listing 42 and key "abc" give the key "42/abc".
 */
package com.drarerio.android.core.content.uri.notification;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notifications about one listing, or the one of a key among them.
 */
public class ListingNotificationUri extends ContentRecord {

    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY,
            NotificationSchema.TABLE, "notifications/listing", "listingid,notificationkey", true, null);

    public ListingNotificationUri(long listingId) {
        super(PATH, listingId);
    }

    public ListingNotificationUri(long listingId, String notificationKey) {
        super(PATH, listingId + "/" + notificationKey);
    }
}
