package com.drarerio.android.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarerio.android.R;
import com.drarerio.android.core.content.provider.loaders.CursorLoaders;

/**
 * The account's saved homes (the rows of SavedListingProvider, loaded again as they change) in a
 * list. (The map of this era waits in src/unbuilt: the rows hold no coordinates to place them.)
 */
public class SavedHomesListMapFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SearchListFragment listFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_homes_list_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listFragment = (SearchListFragment) getChildFragmentManager().findFragmentById(R.id.saved_homes_list);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /** Loads the saved homes again. */
    public void refresh() {
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return CursorLoaders.getInstance().createSavedHomesLoader(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        listFragment.setCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // the loader closes the cursor: the list lets it go
        listFragment.setCursor(null);
    }
}
