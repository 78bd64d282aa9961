/*
 * Handles only long presses from the activity's gesture detector by showing mDismissOverlay. It
 * does nothing until StubLayoutInflatedListener has set that overlay.
 */
package com.drarerio.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press shows the overlay that leaves the app, as on every watch app.
 */
final class WearGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WearActivity activity;

    WearGestureListener(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (activity.mDismissOverlay != null) {
            activity.mDismissOverlay.show();
        }
    }
}
