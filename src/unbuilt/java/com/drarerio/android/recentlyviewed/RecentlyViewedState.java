package com.drarerio.android.recentlyviewed;

/**
 * Constants follow declaration order, so ordinal() depends on that order.
 */
public enum RecentlyViewedState {
    SUCCESS,
    ERROR,
    LOADING,
    DEVICE_IS_OFFLINE;

    private static final ug.a_2 entries = ug.b_2.a(values());
}
