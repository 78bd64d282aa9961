package com.drarerio.android.activity.base;

/**
 * The base of the older screens that are reached from the app's navigation: a BaseActivity whose
 * subclasses name their page.
 */
public abstract class NavigationActivity extends BaseActivity {
}
