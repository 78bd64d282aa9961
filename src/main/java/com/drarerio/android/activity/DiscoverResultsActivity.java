/*
 * Holds only a constant: the analytics state name that Analytics.stateName builds from this class
 * and "trackState". The private constructor means no instance is ever created.
 */
package com.drarerio.android.activity;

import com.drarerio.core.analytics.Analytics;

/**
 * The discover results screen, of which the tree holds no more than the analytics state that its
 * grid (DiscoverListFragment) tracks its homes under.
 */
public final class DiscoverResultsActivity {

    public static final String ANALYTIC_STATE_DISCOVER_RESULT = Analytics.stateName(DiscoverResultsActivity.class, "trackState");

    private DiscoverResultsActivity() {
    }
}
