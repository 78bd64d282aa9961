/*
 * Each instance starts with its own empty Bundle, and getExtras returns that same Bundle, so
 * callers fill it in place.
 */
package com.drarerio.android.navigation.extras;

import android.os.Bundle;

/**
 * Extras that a screen opened from outside the app (a notification) starts with.
 */
public class LaunchExtras {

    private final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }
}
