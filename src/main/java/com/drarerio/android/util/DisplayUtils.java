package com.drarerio.android.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen helpers for activities.
 */
public final class DisplayUtils {

    /** Before an activity is created: phones show it in portrait, tablets as they are held. */
    public static void prepareActivity(Activity activity) {
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private DisplayUtils() {
    }
}
