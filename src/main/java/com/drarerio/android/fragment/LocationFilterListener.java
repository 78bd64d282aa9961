/*
 * Bridges the submit events to the picker's choices through default methods, so a host implements
 * only the three picker callbacks.
 */
package com.drarerio.android.fragment;

/**
 * The location picker's host: a typed place, the device's location, or no choice. A submitted
 * place is the typed free text; a cleared one is the device's location.
 */
public interface LocationFilterListener extends LocationSubmitListener {
    void onLocationFreeTextSelected();

    void onCurrentLocationSelected();

    void onFilterCancelled();

    @Override
    default void onLocationChanged() {
        // A submitted place always counts as free text.
        onLocationFreeTextSelected();
    }

    @Override
    default void onLocationCleared() {
        onCurrentLocationSelected();
    }
}
