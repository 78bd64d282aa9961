/*
 * One callback with the layout and the coordinates of the tap.
 */
package com.drarerio.android.ui.detaillinearlayout;

/**
 * Told of a tap on the transparent band above a DetailLinearLayout's background.
 */
public interface ScrollListener {
    void onTransparentAreaClick(DetailLinearLayout layout, int x, int y);
}
