/*
 * Column names for stored user photos, and a helper that puts a photo's user id, pid and URI into
 * a ContentValues row.
 */
package com.drarerio.android.core.mytrulia;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class PhotoColumns implements BaseColumns {
    public static final String USER_ID = "userid";
    public static final String PID = "pid";
    public static final String URI = "uri";
    public static final String CREATED_DATE = "created";
    public static final String MODIFIED_DATE = "modified";
    public static final String DEFAULT_SORT_ORDER = "modified DESC";
    public static final String SYNC_STATE = "syncstate";
    public static final String SYNC_STATUS = "syncstatus";

    private PhotoColumns() {
    }

    /**
     * Writes only these three keys; a null photoUri throws on toString after the user id and pid
     * are already set.
     */
    public static void populateContentValues(final ContentValues out, final Uri photoUri, final long pid, final int userId) {
        out.put(USER_ID, userId);
        out.put(PID, pid);
        out.put(URI, photoUri.toString());
    }
}
