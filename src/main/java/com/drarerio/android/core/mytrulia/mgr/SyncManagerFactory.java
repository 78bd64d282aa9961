/*
 * Maps a content provider URI to the matching syncable manager singleton, either saved listings or
 * saved searches, and returns null for any other URI.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.net.Uri;

import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;

public class SyncManagerFactory {
	
	
    public static AbstractSyncableManager getSyncManager(Uri contentProviderUri) {
        AbstractSyncableManager manager = null;

        if (contentProviderUri.equals(SavedListingProvider.CONTENT_URI)) {
            manager = SavedListingsManager.getInstance();
        } else if (contentProviderUri.equals(SavedSearchProvider.CONTENT_URI)) {
            manager = SavedSearchHistoryManager.getInstance();
        }

        return manager;
    }
}
