/*
 * Adds a navigation mode to BaseActivity. setNavigationMode only stores the value, in a protected
 * field that subclasses read.
 */
package com.drarerio.android.activity.base;

/**
 * The base of the older screens that are reached from the app's navigation: a BaseActivity whose
 * subclasses name their page.
 */
public abstract class NavigationActivity extends BaseActivity {

    /** How the screen is left: 1, as a screen of its own, back to the screen that opened it. */
    protected int navigationMode;

    protected void setNavigationMode(int mode) {
        navigationMode = mode;
    }
}
