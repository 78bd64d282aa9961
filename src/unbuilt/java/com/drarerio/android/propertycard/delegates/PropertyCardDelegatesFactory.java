/*
 * Static factory: each create call builds a new PropertyCardDelegateSet with a new AnalyticsHelper
 * and the given Tracker.
 */
package com.drarerio.android.propertycard.delegates;

import com.drarerio.android.utils.Tracker;

import analytics.AnalyticsHelper;

public abstract class PropertyCardDelegatesFactory {

    public static final PropertyCardDelegateSet create(final Tracker tracker) {
        return new PropertyCardDelegateSet(new AnalyticsHelper(), tracker);
    }
}
