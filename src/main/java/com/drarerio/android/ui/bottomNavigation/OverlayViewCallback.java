/*
 * A single query that answers true while such an overlay is active.
 */
package com.drarerio.android.ui.bottomNavigation;

/**
 * Tells whether a view lies over the main screen's content.
 */
public interface OverlayViewCallback {

    boolean isOverlayActive();
}
