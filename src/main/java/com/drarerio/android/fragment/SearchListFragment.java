/*
 * Shows homes from a cursor through a ListingAdapter in a single-choice ListView. onAttach keeps
 * the context and picks up the host's listeners; onCreateView then sends row taps to the host or
 * to SearchListClickListener. setCursor may make the adapter before the view exists, so
 * onCreateView reuses it rather than dropping the data already set.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.adapters.ListingAdapter;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchModel;

/**
 * A list of homes, one a row of the cursor it is given. A tap on a home goes to the host when it
 * is an {@link OnListingClickListener} (the account screens open the home themselves), to
 * {@link SearchListClickListener} otherwise.
 */
public class SearchListFragment extends Fragment {

    /** The host that opens a home tapped in the list. */
    public interface OnListingClickListener {
        void onListingClicked(SearchListingModel listing);
    }

    /** The host that shows a home chosen in the list beside the list (tablets). */
    public interface SearchListListener {
        void onListingSelected(SearchListingModel listing);
    }

    /** Loads the list again. */
    public interface ListRefresher {
        void refresh();
    }

    Context context;
    ListView listView;
    View headerView;
    ListingAdapter adapter;
    SearchListListener detailCallbacks;
    ListRefresher listRefresher;
    /** The search whose homes the list shows, kept with the recent searches when a home opens. */
    SearchModel savedSearch;
    private OnListingClickListener listingClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that is not an OnListingClickListener leaves this field null, which later selects
        // SearchListClickListener.
        if (context instanceof OnListingClickListener) {
            listingClickListener = (OnListingClickListener) context;
        }
        if (context instanceof SearchListListener) {
            detailCallbacks = (SearchListListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Kept when the view is built again, and possibly made earlier by setCursor, so a cursor
        // given before the view was built still shows.
        if (adapter == null) {
            adapter = new ListingAdapter(context);
        }
        // Chosen on each view creation from the listener found in onAttach; the lambda drops the
        // position and passes on only the listing.
        adapter.setListingClickListener(listingClickListener != null
                ? (position, listing) -> listingClickListener.onListingClicked(listing)
                : new SearchListClickListener(this));
        listView.setAdapter(adapter);
        return view;
    }

    /** Shows the homes of the cursor's rows. */
    public void setCursor(Cursor cursor) {
        // Makes the adapter if the view is not built yet, so the cursor is held until onCreateView
        // sets the adapter on the list.
        if (adapter == null) {
            adapter = new ListingAdapter(context);
        }
        adapter.setCursor(cursor);
    }

    /** The list's adapter, holding the homes shown. */
    public ListingAdapter getAdapter() {
        return adapter;
    }

    /** The fragment is shown again (its tab chosen). */
    public void onShown() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on both show and hide through the fragment manager; only the
        // change to shown calls onShown, which subclasses can override.
        if (!hidden) {
            onShown();
        }
    }

    /** Shows the homes again. */
    public void refresh() {
        adapter.refresh();
    }

    /** Shows the home again as it changed. */
    public void updateListing(SearchListingModel listing) {
        refresh();
    }
}
