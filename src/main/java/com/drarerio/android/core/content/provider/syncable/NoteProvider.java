/*
 * Content provider for notes, built on SyncableProvider, with the note table schema, three URI
 * path patterns keyed by integer codes, and an authority read from a string resource. An insert
 * addressed to a listing's notes URI is turned into a plain note insert that carries the listing
 * id as a column value. Insert, and update or delete when they change rows, notify the content
 * resolver so observers of the URI reload.
 */
package com.drarerio.android.core.content.provider.syncable;

import android.content.ContentValues;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.columns.NoteColumns;
import com.drarerio.android.core.content.schema.tables.NoteSchema;
import com.drarerio.android.core.content.schema.tables.TableSchema;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.uri.note.ListingNotesUri;
import com.drarerio.android.core.content.uri.note.NoteListUri;
import com.drarerio.android.core.content.uri.note.NoteUri;

public class NoteProvider extends SyncableProvider {

    @Override
    protected ContentSchema getSchema() {

        return getSchemaDefinition();
    }

    @Override
    protected TableSchema getSchemaDefinition() {

        return NoteSchema.getInstance();
    }

    @Override
    protected SparseArray<ContentEntry.Pattern> getPathMappings() {

        // Insert compares uriMatcher.match results against these codes; code 3 is paired with the
        // ListingNotesUri pattern, which insert treats specially.
        return new SparseArray<ContentEntry.Pattern>() {
            {
                put(1, NoteUri.PATH.pattern());
                put(2, NoteListUri.PATH.pattern());
                put(3, ListingNotesUri.PATH.pattern());
            }
        };
    }

    @Override
    protected ContentRecord createEntry(String identifier, long revision) {

        return new NoteUri(revision);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        final int code = uriMatcher.match(uri);
        // The caller's values are copied before any column is added, so the ContentValues passed
        // in is left unchanged; a null argument becomes an empty set.
        ContentValues values = null;
        if (contentValues != null) {
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }

        // For a listing's notes URI, the listing id moves out of the path into the LISTING_ID
        // column and the URI is swapped for the base note URI, so the superclass inserts it like
        // any other note. A URI that parses to null is rejected with IllegalArgumentException.
        if (code == 3) {
            ListingNotesUri parentUri = (ListingNotesUri) parseUri(uri);
            if (parentUri == null) {
                throw new IllegalArgumentException("Null uri.  Expected a " + ListingNotesUri.class.getSimpleName());
            }
            long listingIdLong = parentUri.getListingId();
            values.put(NoteColumns.LISTING_ID.getName(), listingIdLong);
            uri = new NoteUri().toUri();
        }

        // Observers are notified on the URI the superclass returns for the new row, not on the
        // incoming URI.
        Uri resultUri = super.insert(uri, values);

        // Notify of changes
        getContext().getContentResolver().notifyChange(resultUri, null);
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int rv = super.delete(uri, selection, selectionArgs);
        // Observers of the requested URI are notified only when at least one row was removed;
        // update below follows the same rule.
        if (rv > 0) {
            // Notify of changes
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rv;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int rv = super.update(uri, values, selection, selectionArgs);
        if (rv > 0) {
            // Notify of changes
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rv;
    }

    @Override
    public String getAuthority() {

        return getContext().getString(ProviderConstants.Authorities.AUTHORITY_NOTE);
    }

    /**
     * Helper method to build a {@link Uri} from the given id.
     * 
     * @param noteId id
     * @return uri
     */
    public static Uri getNoteUri(long noteId) {

        // The result matches path code 1, the uri of the single note with the given id.
        return (new NoteUri(noteId)).toUri();
    }

}
