/*
 * Gives each grid position its span size: with mShowMosaic set, positions 0, 3 and 6 take 24 and
 * the rest take 12, so two of those share a row; otherwise every position takes 24.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.ui.ListingSpanSizeLookup;

/**
 * The discover grid's widths: in the mosaic every third home takes the whole row and the others
 * half of it; otherwise each home takes the whole row.
 */
class SpanSizeHelper extends ListingSpanSizeLookup {

    private final DiscoverListFragment fragment;

    SpanSizeHelper(DiscoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.mShowMosaic && position % 3 != 0 ? 12 : 24;
    }
}
