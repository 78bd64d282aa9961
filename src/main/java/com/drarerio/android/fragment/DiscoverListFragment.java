/*
 * Shows discover listings in a RecyclerView grid built over mList, a fragment field whose contents
 * outlive view recreation. Listings arrive through the DiscoverCallbacks methods and are appended
 * by addListings. onResume registers a receiver for saved-property broadcasts and refreshes the
 * adapter, and onPause unregisters it. A gutter decoration is added once the list holds more than
 * one item, and mGutterAdded tracks this for the current RecyclerView.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.DiscoverCallbacks;
import com.drarerio.android.activity.DiscoverResultsActivity;
import com.drarerio.android.adapters.ListingAdapter;
import com.drarerio.android.ui.ListingSpanSizeLookup;
import com.drarerio.android.ui.decoration.GridGutterDecoration;
import com.drarerio.android.view.helper.GridLayoutManagerWrapper;
import com.drarerio.android.view.helper.ListingSaveActionListener;
import com.drarerio.android.view.helper.PropertyClickListener;
import com.drarerio.javacore.model.DiscoverGroupModel;
import com.drarerio.javacore.model.DiscoverResponse;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListFragment extends Fragment implements DiscoverCallbacks {
    RecyclerView mRecyclerView;
    ListingAdapter mAdapter;
    boolean mShowMosaic;
    /**
     * True once the current RecyclerView has the gutter decoration, so a second one is not stacked
     * on top of it.
     */
    private boolean mGutterAdded;

    GridLayoutManagerWrapper mGridLayoutManager;
    /**
     * List handed to the adapter; addListings appends to it, and nothing in this class removes
     * items.
     */
    ArrayList<SearchListingModel> mList = new ArrayList<>();

    BroadcastReceiver mDataSetChangedReceiver = new DataSetChangedReceiver(this);

    private ListingSpanSizeLookup mSpanSizeLookup = new SpanSizeHelper(this);
    private PropertyClickListener mPropertyClickListener = new PropertyClickHandler(this);
    private ListingSaveActionListener mOnListingSaveActionListener = new ListingSaveHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowMosaic = getResources().getBoolean(R.bool.show_discovery_mosaic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built over mList, the same list that addListings appends to.
        mAdapter = new ListingAdapter(view.getContext(), mList, DiscoverResultsActivity.ANALYTIC_STATE_DISCOVER_RESULT);
        mAdapter.setPropertyClickListener(mPropertyClickListener);
        mAdapter.setOnListingSaveActionListener(mOnListingSaveActionListener);

        mGridLayoutManager = new GridLayoutManagerWrapper(view.getContext(), 24, 1, false);
        // SpanSizeHelper decides how many grid spans each item takes.
        mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.results_list);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // A new RecyclerView has no decorations, so the gutter is added again when needed.
        mGutterAdded = false;
        // Restores the gutter when the list already holds two or more listings, for example after
        // the view is recreated.
        if (mList.size() > 1) {
            mRecyclerView.addItemDecoration(new GridGutterDecoration(getResources().getDimensionPixelOffset(R.dimen.srp_grid_gutter_width)));
            mGutterAdded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver listens only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(DrarerioApplication.getInstance()).unregisterReceiver(mDataSetChangedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        final DrarerioApplication application = DrarerioApplication.getInstance();
        final IntentFilter filter = new IntentFilter("com.drarerio.android.intent.property_saved");
        LocalBroadcastManager.getInstance(application).registerReceiver(mDataSetChangedReceiver, filter);
        // Refreshing on resume picks up save changes made while no receiver was registered.
        mAdapter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter together with the view; onViewCreated builds a new one.
        mAdapter.destroy();
    }

    @Override
    public final void onDiscoverGroupLoaded(DiscoverResponse response) {
        final DiscoverGroupModel model = response.getGroup();
        // A missing group or card list adds nothing and leaves the progress bar showing.
        if (model != null && model.getCards() != null) addListings(model.getCards());
    }

    @Override
    public final void onSaveStateChanged(String listingKey) {
        // The key is not used; the whole adapter is refreshed.
        mAdapter.refresh();
    }

    @Override
    public final void showEmptyMessage(int message) {
        final View view = getView();
        // Does nothing while the fragment has no view.
        if (view != null) {
            view.findViewById(R.id.initial_progress_bar).setVisibility(View.GONE);
            final TextView emptyView = (TextView) view.findViewById(R.id.empty_view);
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void addListings(List<SearchListingModel> models) {
        final View view = getView();
        if (view != null) {
            view.findViewById(R.id.initial_progress_bar).setVisibility(View.GONE);
        }

        // Appends, so results from several calls accumulate; duplicates are not filtered out.
        mList.addAll(models);

        // don't add the gutter decoration if there's only one item returned
        if (!mGutterAdded && mList.size() > 1) {
            final int verticalGutter = getResources().getDimensionPixelOffset(R.dimen.srp_grid_gutter_width);
            final GridGutterDecoration dividerDecoration = new GridGutterDecoration(verticalGutter);
            mRecyclerView.addItemDecoration(dividerDecoration);
            mGutterAdded = true;
        }

        mAdapter.refresh();
    }

}
