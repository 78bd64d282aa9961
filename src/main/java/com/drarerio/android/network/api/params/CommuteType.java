/*
 * Any non-null value is transit, cycling or walking.
 */
package com.drarerio.android.network.api.params;

/**
 * How a commute is travelled.
 */
public enum CommuteType {
    COMMUTE_TYPE_TRANSIT,
    COMMUTE_TYPE_CYCLING,
    COMMUTE_TYPE_WALKING
}
