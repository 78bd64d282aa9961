/*
 * Content provider for saved listings over SyncableProvider, with the saved listing schema, three
 * URI path patterns and an authority read from a string resource. Insert accepts either the base
 * URI or an id URI. For an id URI, the listing id is copied into the LISTING_ID column and the URI
 * is replaced by the base one. A row inserted with no listing id at all gets -1. Static helpers
 * build URIs for all rows, for rows filtered by state, and for one listing id.
 */
package com.drarerio.android.core.content.provider.syncable;

import android.content.ContentValues;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.android.core.content.schema.tables.SavedListingSchema;
import com.drarerio.android.core.content.schema.tables.TableSchema;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.uri.ListUri;
import com.drarerio.android.core.content.uri.savedlisting.SavedListingIdUri;
import com.drarerio.android.core.content.uri.savedlisting.SavedListingListUri;
import com.drarerio.android.core.content.uri.savedlisting.SavedListingUri;

public class SavedListingProvider extends SyncableProvider {

    /** All the rows, as the sync managers (core/my…/mgr) name them. */
    public static final Uri CONTENT_URI = new SavedListingUri().toUri();

    @Override
    protected ContentSchema getSchema() {

        return getSchemaDefinition();
    }

    @Override
    protected TableSchema getSchemaDefinition() {

        return SavedListingSchema.getInstance();
    }

    @Override
    protected SparseArray<ContentEntry.Pattern> getPathMappings() {

        return new SparseArray<ContentEntry.Pattern>() {
            {
                put(1, SavedListingUri.PATH.pattern());
                put(2, SavedListingListUri.PATH.pattern());
                put(3, SavedListingIdUri.PATH.pattern());
            }
        };
    }

    @Override
    protected ContentRecord createEntry(String identifier, long revision) {

        return new SavedListingUri(revision);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        final int code = uriMatcher.match(uri);
        // Values are copied so the caller's ContentValues is not changed by the columns added
        // below.
        ContentValues values = null;
        if (contentValues != null) {
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }

        // Code 3 is the SavedListingIdUri pattern; the id from its path becomes the LISTING_ID
        // value and the insert is redirected to the base SavedListingUri. A URI that parses to
        // null raises IllegalArgumentException.
        if (code == 3) {
            SavedListingIdUri parentUri = (SavedListingIdUri) parseUri(uri);
            if (parentUri == null) {
                throw new IllegalArgumentException("Null uri.  Expected a " + SavedListingIdUri.class.getSimpleName());
            }
            long listingIdLong = parentUri.getListingId();
            values.put(SavedListingColumns.LISTING_ID.getName(), listingIdLong);
            uri = new SavedListingUri().toUri();
        }

        // Runs after the id-URI branch, so it only catches inserts that carry no listing id at
        // all; for example, a base-URI insert of an empty set stores LISTING_ID -1.
        if (!values.containsKey(SavedListingColumns.LISTING_ID.getName())) {
            values.put(SavedListingColumns.LISTING_ID.getName(), -1);
        }

        return super.insert(uri, values);
    }

    @Override
    public String getAuthority() {

        return getContext().getString(ProviderConstants.Authorities.AUTHORITY_SAVED_LISTING);
    }

    public static Uri getAllSavedListingsUri() {

        return (new SavedListingUri()).toUri();
    }

    public static Uri getSavedListingByStateUri(int state) {

        // Filters the list URI by state through ListUri.Filter.byState with the given state value.
        return (new SavedListingListUri(ListUri.Filter.byState, state)).toUri();
    }

    public static Uri getSavedListingUri(long savedListingId) {

        return (new SavedListingIdUri(savedListingId)).toUri();
    }
}
