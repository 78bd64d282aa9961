/*
 * Four load states for recently viewed items, with the offline case kept separate from ERROR.
 */
package com.drarerio.android.recentlyviewed;

public enum RecentlyViewedState {
    SUCCESS,
    ERROR,
    LOADING,
    DEVICE_IS_OFFLINE;

    private static final kotlin.enums.EnumEntries<RecentlyViewedState> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
