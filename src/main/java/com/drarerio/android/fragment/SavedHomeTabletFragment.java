package com.drarerio.android.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarerio.android.core.content.provider.loaders.CursorLoaders;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Saved homes list for tablets. It loads saved homes through a loader and hands them to the host
 * activity while the fragment is visible.
 */
public class SavedHomeTabletFragment extends SearchListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SavedHomesListener listener;


    /**
     * Callback interface for tablet devices to communicate with container activity
     */
    public static interface SavedHomesListener {
        /** Shows the saved homes (on the host's map). */
        void onListingsLoaded(SearchListingModel[] savedHomes);

        default void onHomesChanged(SearchListingModel[] savedHomes) {
            onListingsLoaded(savedHomes);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log("start", 0);
        // The host may leave out SavedHomesListener, and then listings are never published.
        if (activity instanceof SavedHomesListener) {
            listener = (SavedHomesListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter messages go to messageHandler, which republishes the list.
        adapter.setHandler(messageHandler);
        // Loader id 0 is the only loader, and onCreateLoader ignores the id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return CursorLoaders.getInstance().createSavedHomesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onHomesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor is dropped so the adapter stops reading one the loader is about to close.
        adapter.setCursor(null);
    }

    /**
     * Callback for saved home list change notification. Set the new cursor in the adapter
     *
     * @param loader the cursor loader
     * @param data the updated saved home list
     */
    public void onHomesLoaded(Loader<Cursor> loader, Cursor data) {
        setCursor(data);
        // A hidden fragment only updates the adapter. onShown publishes the current list when it
        // becomes visible.
        if (!isHidden()) {
            publishListings();
        }
    }

    /**
     * Callback for fragment visibility change.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (!isHidden()) {
            publishListings();
            Logger.log("", 0);
        }
    }

    private void publishListings() {
        // Nothing is published when there is no adapter or the host has no listener.
        if (adapter != null && listener != null) {
            final SearchListingModel[] savedHomes = new SearchListingModel[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                savedHomes[i] = adapter.getListing(i);
            }
            listener.onHomesChanged(savedHomes);
        }
    }

    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            Logger.log("uiHandler received message  " + message.what, 1);
            switch (message.what) {
                // Message 1000 republishes the list from the adapter, and all other messages are
                // ignored.
                case 1000: {
                    Logger.log("removing favorite", 1);
                    publishListings();
                }
                break;
                default:
                    break;
            }
        }
    };

}
