/*
 * Keeps a static handle to the running Application, set in onCreate, and a flag that
 * onActivityResumed sets and onActivityPaused clears. getInstance gives null until onCreate has
 * run.
 */
package com.drarerio.android;

import android.app.Application;

/**
 * The wear app's base Application: the running instance, and whether one of its screens is in
 * front.
 */
public class CoreApplication extends Application {
    private static CoreApplication instance;
    private boolean activityVisible;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so screens always find the
        // instance set.
        instance = this;
    }

    public void onActivityResumed() {
        activityVisible = true;
    }

    public void onActivityPaused() {
        activityVisible = false;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }
}
