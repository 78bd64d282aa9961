/*
 * Returning true claims the touch event for the intercepting view instead of its children.
 */
package com.drarerio.android.view;

import android.view.MotionEvent;

/**
 * Decides whether a view takes a touch from its children.
 */
public interface TouchInterceptListener {
    boolean onInterceptTouch(MotionEvent event);
}
