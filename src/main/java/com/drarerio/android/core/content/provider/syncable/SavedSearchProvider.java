package com.drarerio.android.core.content.provider.syncable;

import android.content.ContentValues;
import android.net.Uri;
import android.util.SparseArray;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.content.schema.ContentSchema;
import com.drarerio.android.core.content.schema.columns.SavedSearchColumns;
import com.drarerio.android.core.content.schema.tables.SavedSearchSchema;
import com.drarerio.android.core.content.schema.tables.TableSchema;
import com.drarerio.android.core.content.record.ContentEntry;
import com.drarerio.android.core.content.record.ContentRecord;
import com.drarerio.android.core.content.uri.ListUri;
import com.drarerio.android.core.content.uri.savedsearch.SavedSearchIdUri;
import com.drarerio.android.core.content.uri.savedsearch.SavedSearchListUri;
import com.drarerio.android.core.content.uri.savedsearch.SavedSearchUri;

/**
 * Provider for saved searches.
 * 
 */
public class SavedSearchProvider extends SyncableProvider {

    /** All the rows, as the sync managers (core/my…/mgr) name them. */
    public static final Uri CONTENT_URI = new SavedSearchUri().toUri();

    @Override
    protected ContentSchema getSchema() {

        return getSchemaDefinition();
    }

    @Override
    protected SparseArray<ContentEntry.Pattern> getPathMappings() {

        return new SparseArray<ContentEntry.Pattern>() {
            {
                // Code 3 must stay the SavedSearchIdUri path, because insert checks for that
                // number.
                put(1, SavedSearchUri.PATH.pattern());
                put(2, SavedSearchListUri.PATH.pattern());
                put(3, SavedSearchIdUri.PATH.pattern());
            }
        };
    }

    @Override
    protected ContentRecord createEntry(String identifier, long revision) {

        return new SavedSearchUri(revision);
    }

    @Override
    protected TableSchema getSchemaDefinition() {

        return SavedSearchSchema.getInstance();
    }

    @Override
    public String getAuthority() {

        return getContext().getString(ProviderConstants.Authorities.AUTHORITY_SAVED_SEARCH);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        final int code = uriMatcher.match(uri);
        // Copied so that CLIENT_ID, added below, does not change the caller's ContentValues.
        ContentValues values = contentValues != null ? new ContentValues(contentValues) : new ContentValues();

        // For an id uri, the client id in the uri replaces any CLIENT_ID the caller gave. The row
        // is inserted through the all-searches uri.
        if (code == 3) {
            SavedSearchIdUri parentUri = (SavedSearchIdUri) parseUri(uri);
            if (parentUri == null) {
                throw new IllegalArgumentException("Null uri.  Expected a " + SavedSearchIdUri.class.getSimpleName());
            }
            // The id here is a String, unlike the long listing ids used by the other providers.
            String searchId = parentUri.getClientId();
            values.put(SavedSearchColumns.CLIENT_ID.getName(), searchId);
            // Same uri that getAllSavedSearchesUri builds: the base SavedSearchUri path.
            uri = getAllSavedSearchesUri();
        }

        return super.insert(uri, values);
    }

    /**
     * Helper method to build a {@link Uri} that references all saved searches.
     * 
     * @return uri
     */
    public static Uri getAllSavedSearchesUri() {

        return (new SavedSearchUri()).toUri();
    }

    /**
     * Helper method to build a {@link Uri} that references all saved searches with a given state.
     * 
     * @param state state
     * @return uri
     */
    public static Uri getSavedSearchByStateUri(int state) {

        // The state becomes a byState filter in the resulting list uri.
        return (new SavedSearchListUri(ListUri.Filter.byState, state)).toUri();
    }

    /**
     * Helper method to build a {@link Uri} that references the saved search with the given client id.
     * 
     * @param savedSearchClientId saved search client id
     * @return uri
     */
    public static Uri getSavedSearchUri(String savedSearchClientId) {

        // Builds a code-3 uri, so inserting through it sets CLIENT_ID to this value.
        return (new SavedSearchIdUri(savedSearchClientId)).toUri();
    }

}
