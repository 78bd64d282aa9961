/*
 * Content provider for notifications on top of SyncableProvider, with the notification schema,
 * seven URI path patterns and an authority read from a string resource. Before delegating to the
 * superclass, insert fills in defaults: a missing timestamp becomes the current time and a missing
 * read flag becomes false. The static helpers build the URIs callers use to address all
 * notifications, one by key or id, those before or since a given value, and those of a listing.
 */
package com.drarerio.android.core.content.provider.syncable;

import android.content.ContentValues;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;
import com.drarerio.android.core.content.schema.tables.TableSchema;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.uri.notification.ListingNotificationUri;
import com.drarerio.android.core.content.uri.notification.NotificationIdUri;
import com.drarerio.android.core.content.uri.notification.NotificationKeyUri;
import com.drarerio.android.core.content.uri.notification.NotificationListUri;
import com.drarerio.android.core.content.uri.notification.NotificationQueryUri;
import com.drarerio.android.core.content.uri.notification.NotificationTimeUri;
import com.drarerio.android.core.content.uri.notification.NotificationUri;

public class NotificationProvider extends SyncableProvider {

    @Override
    protected ContentSchema getSchema() {

        return getSchemaDefinition();
    }

    @Override
    public String getAuthority() {

        return getContext().getString(ProviderConstants.Authorities.AUTHORITY_NOTIFICATION);
    }

    @Override
    protected SparseArray<ContentEntry.Pattern> getPathMappings() {

        // Each notification URI type is registered under its own code, 1 to 7.
        return new SparseArray<ContentEntry.Pattern>() {
            {
                put(1, NotificationUri.PATH.pattern());
                put(2, NotificationListUri.PATH.pattern());
                put(3, ListingNotificationUri.PATH.pattern());
                put(4, NotificationTimeUri.PATH.pattern());
                put(5, NotificationKeyUri.PATH.pattern());
                put(6, NotificationQueryUri.PATH.pattern());
                put(7, NotificationIdUri.PATH.pattern());
            }
        };
    }

    @Override
    protected ContentRecord createEntry(String identifier, long revision) {

        return new NotificationUri(revision);
    }

    @Override
    protected TableSchema getSchemaDefinition() {

        return NotificationSchema.getInstance();
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        // Copying leaves the caller's ContentValues untouched when defaults are added; a null
        // argument yields an empty set that receives both defaults.
        ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();

        long now = System.currentTimeMillis();
        // Defaults apply only to absent keys: values holding a TIMESTAMP of, say, 1000 keep it,
        // while values without one get now, the wall-clock time in milliseconds read just above.
        if (!values.containsKey(NotificationColumns.TIMESTAMP.getName())) {
            values.put(NotificationColumns.TIMESTAMP.getName(), now);
        }

        // An IS_READ the caller supplies, true or false, is kept; only a missing one is set to
        // false, so new notifications start unread.
        if (!values.containsKey(NotificationColumns.IS_READ.getName())) {
            values.put(NotificationColumns.IS_READ.getName(), false);
        }

        return super.insert(uri, values);
    }

    public static Uri getAllNotificationsUri() {

        return (new NotificationUri()).toUri();
    }

    public static Uri getNotificationByKeyUri(String notificationKey) {

        return (new NotificationKeyUri(notificationKey)).toUri();
    }

    public static Uri getNotificationUri(long notificationId) {

        return (new NotificationIdUri(notificationId)).toUri();
    }

    public static Uri getBeforeNotificationUri(long rowIdNow) {

        // The before and since helpers differ only in the Direction passed along with the same
        // rowIdNow value.
        return (new NotificationTimeUri(rowIdNow, NotificationTimeUri.Direction.before)).toUri();
    }

    public static Uri getSinceNotificationUri(long rowIdNow) {

        return (new NotificationTimeUri(rowIdNow, NotificationTimeUri.Direction.since)).toUri();
    }

    public static Uri getListingNotificationUri(long listingId) {

        return (new ListingNotificationUri(listingId)).toUri();
    }

    /**
     * Scopes a key lookup to one listing, unlike getNotificationByKeyUri, which takes the key
     * alone.
     */
    public static Uri getListingNotificationByKeyUri(long listingId, String notificationKey) {

        return (new ListingNotificationUri(listingId, notificationKey)).toUri();
    }

}
