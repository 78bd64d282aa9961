/*
 * TabStrip asks it by tab index while drawing, in place of its colour arrays.
 */
package com.drarerio.android.openSource.ui;

/**
 * Gives the colours of a {@link SlidingTabLayout}'s selection indicator and dividers, by tab.
 */
public interface TabColorizer {

    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
