/*
 * Two callbacks: a new location was set, or the location was cleared.
 */
package com.drarerio.android.fragment;

/**
 * Hears where LocationFilterFragment's search goes: a typed or picked place (kept as the last
 * location) or, cleared, the device's location.
 */
public interface LocationSubmitListener {
    void onLocationChanged();

    void onLocationCleared();
}
