/*
 * Loads the local boards on a background thread and caches the last result. Every start hands back
 * the cached boards at once, and reloads only when there is nothing cached or the content changed.
 * Each start that reloads also triggers a server sync.
 */
package com.drarerio.android.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.drarerio.core.content.store.ContentStore;
import com.drarerio.core.sync.CollabSyncService;

/**
 * Loads the user's boards kept on the device (ContentStore), the most recently changed first, up
 * to a limit; its start also syncs them with the server (CollabSyncService), after which the
 * loader is told of the change and loads again.
 */
public class BoardLoader extends AsyncTaskLoader<BoardLoadResult> {

    private final int limit;
    /**
     * This cache is what lets a restarted loader deliver at once without touching the store.
     */
    private BoardLoadResult result;

    public BoardLoader(Context context, int limit) {
        super(context);
        this.limit = limit;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // takeContentChanged also clears the change flag, so each change causes exactly one
        // reload.
        if (result == null || takeContentChanged()) {
            // The sync is kicked off before the local read. The local boards show immediately, and
            // a second load follows when the sync reports a change.
            CollabSyncService.startSyncIfIdle(getContext());
            forceLoad();
        }
    }

    @Override
    public BoardLoadResult loadInBackground() {
        // Always STATUS_ALL, so every load replaces the boards shown rather than adding to them.
        return new BoardLoadResult(BoardLoadResult.STATUS_ALL, ContentStore.getBoards(getContext(), limit));
    }

    @Override
    public void deliverResult(BoardLoadResult data) {
        // The result is cached even while the loader is stopped, so the next onStartLoading hands
        // it over at once.
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }
}
