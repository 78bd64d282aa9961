/*
 * Shows search results in a paging view, one listing per page, and sends taps and swipe-outs to
 * the host activity. Results arrive through setSearchResults, which may run before or after the
 * view exists. Both paths end in showListings, which refreshes the pager and toggles the empty
 * message. The inner adapter reads the fragment's listings list directly, so a change to that list
 * reaches the pages only after notifyDataSetChanged. The host activity must implement
 * ListingSelectionListener, because page clicks cast it to that type.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.drarerio.android.R;
import com.drarerio.android.view.DrarerioWearViewPager;
import com.drarerio.android.view.SwipeOutListener;
import com.drarerio.javacore.model.SearchListingModel;

import java.text.NumberFormat;
import java.util.Locale;
import com.drarerio.javacore.model.SearchResultListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's first screen: the homes of the search, one a page; a tap on a home opens it, a
 * swipe right on the first page leaves the app.
 */
public class SearchResultsFragment extends Fragment {
    /**
     * Owned by the fragment and read by the adapter on every call. It outlives the view, so
     * results set before onCreateView still show once the view is built.
     */
    private final List<SearchListingModel> listings = new ArrayList<>();
    private DrarerioWearViewPager pager;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        emptyView = view.findViewById(R.id.results_empty);
        pager = view.findViewById(R.id.results_pager);
        // The adapter is attached before showListings runs, because showListings calls
        // getAdapter().notifyDataSetChanged() on it.
        pager.setAdapter(new ListingPagerAdapter());
        // A swipe-out finishes the whole host activity and leaves the app, rather than just
        // removing this fragment.
        pager.setOnSwipeOutListener(new SwipeOutListener() {
            @Override
            public void onSwipeOut() {
                requireActivity().finish();
            }
        });
        showListings();
        return view;
    }

    /**
     * Replaces and never appends: clear then addAll copies the new listings into the fragment's
     * own list. Before onCreateView the pager is null, so only the data is stored, and
     * onCreateView shows it later.
     */
    public void setSearchResults(SearchResultListModel results) {
        listings.clear();
        listings.addAll(results.getListings());
        if (pager != null) {
            showListings();
        }
    }

    /**
     * Needs both pager and emptyView, so it must not run before onCreateView has found them. With
     * zero listings the pager has no pages and the empty message is visible; with one or more, the
     * message is GONE.
     */
    private void showListings() {
        pager.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(listings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final class ListingPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listings.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SearchListingModel listing = listings.get(position);
            // Each page is built fresh from its listing. For example, a price of 660000 formats as
            // "$660,000.00", and street number 2224, street "Lake Dr" and city "San Francisco"
            // join into "2224 Lake Dr, San Francisco".
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_wear_listing, container, false);
            ((TextView) page.findViewById(R.id.listing_price)).setText(NumberFormat.getCurrencyInstance(Locale.US).format(listing.getPrice()));
            ((TextView) page.findViewById(R.id.listing_address)).setText(listing.getStreetNumber() + " " + listing.getDisplayStreetName() + ", " + listing.getCity());
            // The click casts the host activity to ListingSelectionListener, so an activity that
            // doesn't implement it throws ClassCastException on the first tap.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ListingSelectionListener) requireActivity()).onListingSelected(listing);
                }
            });
            // The page itself is the key object handed back to the pager, which is why
            // isViewFromObject compares by identity and destroyItem removes the object as a View.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages. Each page's
         * text is set only once, in instantiateItem, so pages that were kept would otherwise keep
         * showing the old listings.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
