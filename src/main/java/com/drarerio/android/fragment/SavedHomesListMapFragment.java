/*
 * Hosts two child fragments, a list and a map, and one cursor loader that feeds both.
 * onViewCreated looks up the children, wires the toggle button and starts loader 0; each finished
 * load goes to the list through setCursor and to the map through onCursorLoaded. The toggle flips
 * mapShown, swaps which child is visible and relabels the button. refresh restarts the loader only
 * while the fragment is attached.
 */
package com.drarerio.android.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarerio.android.R;
import com.drarerio.android.core.event.MapEvent;
import com.drarerio.android.core.content.provider.loaders.CursorLoaders;

/**
 * The account's saved homes (the rows of SavedListingProvider, loaded again as they change) in a
 * list or, after a tap on the toggle, on the map (MyAccountMapFragment, through MapCallbacks).
 */
public class SavedHomesListMapFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The map of the saved homes: told of each load of the rows. */
    public interface MapCallbacks {
        void onCursorLoaded(Cursor cursor);

        void onDataChanged();

        void onEventReceived(MapEvent event);
    }

    private SearchListFragment listFragment;
    private MyAccountMapFragment mapFragment;
    private boolean mapShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_homes_list_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The children are found by their ids in the layout just inflated, so these casts hold
        // only if that layout declares these fragment types.
        listFragment = (SearchListFragment) getChildFragmentManager().findFragmentById(R.id.saved_homes_list);
        mapFragment = (MyAccountMapFragment) getChildFragmentManager().findFragmentById(R.id.saved_homes_map);
        view.findViewById(R.id.saved_homes_toggle).setOnClickListener(new SavedHomesListMapClickListener(this));
        // After a configuration change, initLoader reuses a loader with id 0 that already exists
        // instead of querying again, and delivers its last cursor.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /** Loads the saved homes again. */
    public void refresh() {
        // restartLoader needs the fragment attached; before attach or after detach the call is
        // skipped, so a refresh at that time is lost.
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    /** Shows the map instead of the list (with the homes loaded again), or the list instead of the map. */
    void onToggleClicked() {
        // Starts false, so the first tap shows the map and the second shows the list again.
        mapShown = !mapShown;
        View view = requireView();
        view.findViewById(R.id.saved_homes_list).setVisibility(mapShown ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.saved_homes_map).setVisibility(mapShown ? View.VISIBLE : View.GONE);
        mapFragment.setMapVisible(mapShown);
        if (mapShown) {
            // the map draws the homes again at its size
            refresh();
        }
        ((Button) view.findViewById(R.id.saved_homes_toggle)).setText(mapShown ? R.string.my_drarerio_show_list : R.string.my_drarerio_show_map);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return CursorLoaders.getInstance().createSavedHomesLoader(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        listFragment.setCursor(data);
        mapFragment.onCursorLoaded(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // the loader closes the cursor: the list lets it go
        listFragment.setCursor(null);
    }
}
