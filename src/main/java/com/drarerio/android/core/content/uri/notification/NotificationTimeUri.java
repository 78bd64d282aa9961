/*
 * Addresses notifications on one side of a time. The constructor builds the key as direction then
 * time, and PATH overrides where and whereArgs to turn the direction into a timestamp condition.
 */
package com.drarerio.android.core.content.uri.notification;

import android.net.Uri;

import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.schema.tables.NotificationSchema;

/**
 * The notifications before, or since, a time.
 */
public class NotificationTimeUri extends ContentRecord {

    /**
     * Each constant carries a SQL condition with one ? placeholder. The constant's name is what
     * the constructor writes into the key and what where reads back with valueOf.
     */
    public enum Direction {
        before("timestamp < ?"),
        since("timestamp >= ?");

        final String condition;

        Direction(String condition) {
            this.condition = condition;
        }
    }

    /** Its keys are the direction, then the time. */
    public static final ContentEntry.Pattern PATH = new ContentEntry.Pattern(NotificationSchema.AUTHORITY,
            NotificationSchema.TABLE, "notifications/time", "direction,timestamp", false, null) {
        @Override
        public String where(Uri uri, String where) {
            // The first key is the direction's name, and valueOf throws IllegalArgumentException
            // on any other text.
            String condition = Direction.valueOf(keys(uri).get(0)).condition;
            // For direction before and a caller where of "isread = 0", this yields "(isread = 0)
            // AND timestamp < ?"; with a null or empty where it is just "timestamp < ?". The
            // brackets keep an OR in the caller's clause from binding to the condition.
            return where == null || where.isEmpty() ? condition : "(" + where + ") AND " + condition;
        }

        @Override
        public String[] whereArgs(Uri uri, String[] whereArgs) {
            // Rebuilds the URI as the pattern's path plus only its last segment, the time, so the
            // base method sees no direction segment.
            return super.whereArgs(uri.buildUpon().path(path).appendPath(uri.getLastPathSegment()).build(), whereArgs);
        }
    };

    public NotificationTimeUri(long time, Direction direction) {
        // For time 5000 and since, the key is "since/5000".
        super(PATH, direction.name() + "/" + time);
    }
}
