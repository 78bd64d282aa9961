/*
 * Looks up the installed versionName through the package manager and sends one analytics action
 * whose value is the package name, a space and that version.
 */
package com.drarerio.android.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drarerio.core.analytics.Analytics;

/**
 * Reports the app's variables (its package and installed version) with the screen's analytics.
 */
public class AppTracker {

    private final Context context;

    public AppTracker(Context context) {
        this.context = context;
    }

    public void track() {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version is empty and the value ends in the space.
            version = "";
        }
        Analytics.builder().element("app variables", context.getPackageName() + " " + version).trackAction();
    }
}
