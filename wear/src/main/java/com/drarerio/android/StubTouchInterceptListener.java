/*
 * Feeds every intercepted touch to the activity's mDetector and returns false, so the touch still
 * goes on to the views below.
 */
package com.drarerio.android;

import android.view.MotionEvent;

import com.drarerio.android.view.TouchInterceptListener;

/**
 * Shows every touch to the screen's gesture detector (a long press offers to leave the app) and
 * leaves the touch to the views.
 */
final class StubTouchInterceptListener implements TouchInterceptListener {
    private final WearActivity activity;

    StubTouchInterceptListener(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        activity.mDetector.onTouchEvent(event);
        return false;
    }
}
