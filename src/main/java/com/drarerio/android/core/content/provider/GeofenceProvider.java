/*
 * Exposes geofence tables (fences, named, typed and id-keyed fences, and transitions) through
 * BaseContentProvider under five match codes. Every write checks an optional QUERY_NOTIFY query
 * parameter: when it is absent or exactly "true", observers of the request URI are notified after
 * a write that changed something, and any other value turns the notification off. applyBatch runs
 * a list of operations inside one database transaction. Each operation calls back into these same
 * insert, update and delete methods, and after the whole batch succeeds every distinct URI it
 * touched is notified once more. Static helpers build the URI for each match form.
 */
package com.drarerio.android.core.content.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.GeofenceSchema;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.record.geofence.FenceRecord;
import com.drarerio.android.core.content.record.geofence.IdFenceRecord;
import com.drarerio.android.core.content.record.geofence.NamedFenceRecord;
import com.drarerio.android.core.content.record.geofence.TransitionRecord;
import com.drarerio.android.core.content.record.geofence.TypedFenceRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class GeofenceProvider extends BaseContentProvider {

    private static final String TAG = GeofenceProvider.class.getSimpleName();

    @Override
    protected ContentSchema getSchema() {
        return GeofenceSchema.getInstance();
    }

    @SuppressWarnings("serial")
    @Override
    protected SparseArray<ContentEntry.Factory> createUriMatchers() {
        return new SparseArray<ContentEntry.Factory>() {
            {
                put(1, FenceRecord.Entry.create());
                put(2, NamedFenceRecord.Entry.create());
                put(3, TransitionRecord.Entry.create());
                put(4, TypedFenceRecord.Entry.create());
                put(5, IdFenceRecord.Entry.create());
            }
        };
    }

    @Override
    protected ContentRecord createRecord(String type, long id) {
        // Only GeofenceSchema.NAMED_TYPE produces a FenceRecord, and every other type string, null
        // included, produces a TransitionRecord.
        return GeofenceSchema.NAMED_TYPE.equals(type) ? new FenceRecord(id) : new TransitionRecord(id);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        boolean queryNotify = true;

        String strQueryNotify = uri.getQueryParameter("QUERY_NOTIFY");

        if (strQueryNotify != null) {

            // The comparison is exact and case-sensitive, so "TRUE" or "1" turn notification off
            // just as "false" does.
            if ("true".equals(strQueryNotify)) {
                queryNotify = true;
            } else {
                queryNotify = false;
            }

        }

        // The parameter is read before the insert, and the change event goes to the request URI,
        // not to the returned row URI.
        Uri returnUri = super.insert(uri, values);

        if (returnUri == null) {
            returnUri = null;
        } else {

            // ContentUris.parseId returns -1 when the URI has no last path segment. Such a result
            // is treated as a failed insert and nobody is notified.
            if (ContentUris.parseId(returnUri) != -1) {

                if (queryNotify) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        }

        return returnUri;

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        boolean queryNotify = true;

        String strQueryNotify = uri.getQueryParameter("QUERY_NOTIFY");

        if (strQueryNotify != null) {

            if ("true".equals(strQueryNotify)) {
                queryNotify = true;
            } else {
                queryNotify = false;
            }

        }

        int returnValue = super.bulkInsert(uri, values);

        // Notification needs both at least one inserted row and notification left on. For example,
        // inserting 3 rows through a URI with QUERY_NOTIFY=false returns 3 and sends no event.
        if (returnValue == 0) {
            // Nothing changed, so there is nothing to notify.
        } else {

            if (queryNotify) {
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return returnValue;

    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        boolean queryNotify = true;

        String strQueryNotify = uri.getQueryParameter("QUERY_NOTIFY");

        if (strQueryNotify != null) {

            if ("true".equals(strQueryNotify)) {
                queryNotify = true;
            } else {
                queryNotify = false;
            }

        }

        int count = super.update(uri, values, where, whereArgs);

        // Nothing is notified when no row matched, whatever the QUERY_NOTIFY parameter says.
        if (count == 0) {
            // Nothing changed, so there is nothing to notify.
        } else {

            if (queryNotify) {
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return count;

    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        boolean queryNotify = true;

        String strQueryNotify = uri.getQueryParameter("QUERY_NOTIFY");

        if (strQueryNotify != null) {

            if ("true".equals(strQueryNotify)) {
                queryNotify = true;
            } else {
                queryNotify = false;
            }

        }

        int count = super.delete(uri, where, whereArgs);

        // The same rule applies here as in update: a count of 0 gives no notification, and
        // QUERY_NOTIFY decides for any larger count.
        if (count == 0) {
            // Nothing changed, so there is nothing to notify.
        } else {

            if (queryNotify) {
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String whereClause, String[] selection, String sortOrder) {

        Cursor cursor = super.query(uri, projection, whereClause, selection, sortOrder);

        return cursor;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

        final SQLiteDatabase database = this.getSchema().getDatabaseHelper(getContext()).getWritableDatabase();
        // URIs are gathered into a set before any operation runs, so five operations on the same
        // URI give a single notification at the end.
        final HashSet<Uri> affectedUris = new HashSet<Uri>(operations.size());

        for (final ContentProviderOperation contentProviderOperation : operations) {
            affectedUris.add(contentProviderOperation.getUri());
        }

        database.beginTransaction();

        try {
            int numOperations = operations.size();
            ContentProviderResult results[] = new ContentProviderResult[numOperations];
            int i = 0;
            for (Iterator<ContentProviderOperation> opIter = operations.iterator(); opIter.hasNext(); i++) {
                ContentProviderOperation operation = opIter.next();
                // Passing the results array and the index lets an operation take a back-reference
                // to an earlier result, such as the id of a row inserted just before it.
                results[i] = operation.apply(this, results, i);

                if (operation.isYieldAllowed()) {
                    // yieldIfContendedSafely may commit the work done so far and open a new
                    // transaction, so a later failure does not undo operations applied before the
                    // yield.
                    database.yieldIfContendedSafely();
                }

            }

            // If any operation throws, this line is skipped, endTransaction rolls back the work
            // not yet committed, and none of the batch-level notifications are sent.
            database.setTransactionSuccessful();

            for (final Uri affectedUri : affectedUris) {
                getContext().getContentResolver().notifyChange(affectedUri, null);
            }

            return results;
        } finally {
            database.endTransaction();
        }

    }

    @Override
    public String getAuthority() {
        return this.getContext().getString(ProviderConstants.Authorities.AUTHORITY_GEOFENCE);
    }

    public static Uri getFenceUri() {
        return new FenceRecord().getUri();
    }

    public static Uri getTransitionUri() {
        return new TransitionRecord().getUri();
    }

    public static Uri getNamedUri(String namedFence) {
        // The named, typed and id helpers each build a filtered URI form, while the fence and
        // transition helpers above address whole tables.
        return new NamedFenceRecord(namedFence).getUri();
    }

    public static Uri getTypedUri(String notificationType) {
        return new TypedFenceRecord(notificationType).getUri();
    }

    public static Uri getIdUri(long id) {
        return new IdFenceRecord(id).getUri();
    }

}
