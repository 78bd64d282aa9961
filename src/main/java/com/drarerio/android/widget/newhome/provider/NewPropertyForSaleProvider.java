/*
 * Serves a single SQLite table to content resolvers: every uri maps to the same table, and
 * selection, arguments and sort order go straight to SQLite. Each write notifies observers of the
 * uri it was given. DatabaseHelper is created in onCreate, but the database is only opened by the
 * first query or write. Inserts stamp both the creation and the modification time, while updates
 * leave them as the caller sends them.
 */
package com.drarerio.android.widget.newhome.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.drarerio.android.widget.newhome.provider.NewPropertyForSale.NewProperties;

/**
 * Keeps the new homes that the home-screen widget shows, in its own SQLite table "newhome"
 * (NewPropertyForSale.NewProperties names the uri and the columns).
 */
public class NewPropertyForSaleProvider extends ContentProvider {
    private static final String TABLE = "newhome";

    private DatabaseHelper dbHelper;

    /** Opens the widget's database, making its table on first use. */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The file is newhome.db at schema version 1; onCreate below runs only when that
            // database doesn't exist yet.
            super(context, "newhome.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so the id that insert returns
            // is this _ID. A thumbnail can be kept both as a URL and as image bytes.
            db.execSQL("CREATE TABLE " + TABLE + " (" + NewProperties._ID + " INTEGER PRIMARY KEY, "
                    + NewProperties.PROPERTY_ID + " INTEGER, " + NewProperties.STREET + " TEXT, "
                    + NewProperties.STREET_NUMBER + " TEXT, " + NewProperties.CITY + " TEXT, "
                    + NewProperties.STATE + " TEXT, " + NewProperties.NEIGHBORHOOD + " TEXT, "
                    + NewProperties.PRICE + " INTEGER, " + NewProperties.THUMBNAIL_URL + " TEXT, "
                    + NewProperties.THUMBNAIL_IMG + " BLOB, " + NewProperties.SYNC_STATE + " INTEGER, "
                    + NewProperties.CREATED_DATE + " INTEGER, " + NewProperties.MODIFIED_DATE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Group-by and having are always null. The request uri becomes the cursor's notification
        // uri, so observers of the returned cursor hear of later notifyChange calls on that uri.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long now = System.currentTimeMillis();
        // The caller's values are copied so that adding the timestamps leaves them untouched; both
        // dates get the same now.
        ContentValues row = new ContentValues(values);
        row.put(NewProperties.CREATED_DATE, now);
        row.put(NewProperties.MODIFIED_DATE, now);
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row's uri is the request uri with the row id appended as a last segment, so id 7
        // adds "/7".
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Observers are notified even when no row matched and count is 0.
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same directory MIME type, single rows included.
        return "vnd.android.cursor.dir/vnd.drarerio.newhome";
    }
}
