package com.drarerio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

    /** Hides the soft keyboard shown for the focused view (none: nothing to hide). */
    public static void hideKeyboard(Activity activity, View focused) {
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private DisplayUtils() {
    }
}
