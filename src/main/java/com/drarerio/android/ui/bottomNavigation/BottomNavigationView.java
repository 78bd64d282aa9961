/*
 * Adds nothing to the Material bottom navigation view beyond passing the context and attributes to
 * its constructor.
 */
package com.drarerio.android.ui.bottomNavigation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's bottom navigation bar.
 */
public class BottomNavigationView extends com.google.android.material.bottomnavigation.BottomNavigationView {

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
