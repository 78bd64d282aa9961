package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.Photo;
import com.drarerio.android.core.mytrulia.PhotoColumns;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles indexing and un-indexing of photos in a database. Indexing a photo adds its URI mapped by the user's
 * identifier and the property id; the raw image itself is not stored in the database.
 */
public class PhotoManager {

    /**
     * Returns all indexed photos for a user.
     * 
     * @param context
     * @param pid
     * @return
     */
    public static List<Uri> getPhotos(Context context, long pid) {

        List<Uri> list = new ArrayList<Uri>();

        // a negative user id means there is no valid user
        int userId = DrarerioAccountUtils.getInstance(context).getUserId();
        // A negative user id returns an empty list without querying.
        if (userId >= 0) {
            // getCursor reads the user id again itself.
            Cursor cursor = getCursor(context, pid);
            while (cursor.moveToNext()) {
                // The column is looked up by name, so it does not depend on column order.
                int colIndex = cursor.getColumnIndex("uri");
                String uriStr = cursor.getString(colIndex);
                list.add(Uri.parse(uriStr));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns a list of photos associated with the user.
     * 
     * @param context
     * @param pid
     * @return
     */
    public static Cursor getCursor(Context context, long pid) {

        final ContentResolver resolver = context.getContentResolver();

        // Scoped to the current user and one property, newest first by the modified column.
        String selection = "userid = ? AND pid = ?";
        int userId = DrarerioAccountUtils.getInstance(context).getUserId();
        String[] selectionArgs = { String.valueOf(userId), String.valueOf(pid) };

        final Cursor cursor = resolver.query(
                        Photo.CONTENT_URI,
                        null, // projection
                        selection,
                        selectionArgs, "modified DESC");

        return cursor;
    }

    /**
     * Indexes the photo.
     * 
     * @param context
     * @param photoUri
     * @param pid
     * @return
     */
    public static Uri indexPhoto(Context context, Uri photoUri, long pid) {
        DrarerioDebug.log("starts" + photoUri, 1);

        final ContentResolver resolver = context.getContentResolver();

        Uri uri = null;

        // A null photoUri inserts nothing and returns null.
        if (photoUri != null) {
            ContentValues mValues = new ContentValues();

            mValues.clear();
            int userId = DrarerioAccountUtils.getInstance(context).getUserId();

            PhotoColumns.populateContentValues(mValues, photoUri, pid, userId);
            uri = resolver.insert(Photo.CONTENT_URI, mValues);

        }

        return uri;
    }

    /**
     * Removes the photo from the index.
     * 
     * @param context
     * @param photoUri
     * @return true if at least one row was deleted
     */
    public static boolean unIndexPhoto(Context context, Uri photoUri) {
        DrarerioDebug.log("starts" + photoUri, 1);

        final ContentResolver resolver = context.getContentResolver();
        boolean result = false;

        if (photoUri != null) {
            // Only the current user's rows for this uri are matched. The pid is not checked, so
            // entries for every property with this uri are removed.
            String where = "uri = ? AND userid = ?";
            int userId = DrarerioAccountUtils.getInstance(context).getUserId();

            String[] selectionArgs = { photoUri.toString(), String.valueOf(userId) };

            int rows = resolver.delete(Photo.CONTENT_URI, where, selectionArgs);
            DrarerioDebug.log("rows deleted: " + rows, 1);
            // Returns false when photoUri is null or no row matched.
            result = rows > 0;
        }

        return result;
    }
}
