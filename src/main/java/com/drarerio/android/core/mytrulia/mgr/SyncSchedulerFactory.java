/*
 * Picks the sync scheduler for a syncable manager by comparing the manager's content provider URI
 * with the saved-listing and saved-search provider URIs, returning that scheduler's shared
 * instance.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.Context;
import android.net.Uri;

import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;

public class SyncSchedulerFactory
{
  public static AbstractSyncScheduler getScheduler(final Context context, final AbstractSyncableManager syncableMgr)
  {
    final Uri uri = syncableMgr.getContentProviderUri();
    if (uri.equals(SavedListingProvider.CONTENT_URI))
    {
      return SavedListingSyncScheduler.getInstance(context, syncableMgr);
    }
    else if (uri.equals(SavedSearchProvider.CONTENT_URI))
    {
      return SavedSearchHistorySyncScheduler.getInstance(context, syncableMgr);
    }

    // Any other URI gives null, so callers must check the result.
    return null;
  }
}
