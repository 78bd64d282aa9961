package com.drarerio.android.ui;

/**
 * Hears of the board panel's moves while it is open for one listing.
 */
public interface BoardSelectCallback {

    /** The panel moved: 0 is closed, 1 open. */
    void onPanelSlide(float slideOffset);

    /** The panel closed; the callback is dropped then. */
    void onPanelCollapsed();
}
