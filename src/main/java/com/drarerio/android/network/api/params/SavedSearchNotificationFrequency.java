/*
 * Any non-null value is instant, daily or never.
 */
package com.drarerio.android.network.api.params;

/**
 * How often a saved search notifies the user of new homes.
 */
public enum SavedSearchNotificationFrequency {
    INSTANT, DAILY, NEVER
}
