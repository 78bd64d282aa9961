/*
 * One method: true shows the bar, false hides it.
 */
package com.drarerio.android.ui.bottomNavigation;

/**
 * Shows or hides the bottom navigation bar while content scrolls or loads.
 */
public interface BottomNavQuickReturnCallback {

    void setVisible(boolean visible);
}
