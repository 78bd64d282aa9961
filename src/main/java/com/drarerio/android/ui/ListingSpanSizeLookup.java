package com.drarerio.android.ui;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The width, in spans of a 24-span grid, of each home of a grid of homes.
 */
public abstract class ListingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
}
