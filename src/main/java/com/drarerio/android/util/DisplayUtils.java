/*
 * Static, stateless helpers for screen set-up: orientation by screen size, dp to pixel conversion,
 * backgrounds, software layers, the action bar, the keyboard and the status bar height. Each reads
 * what it needs from the resources, context or view it is given.
 */
package com.drarerio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;

import com.drarerio.android.DrarerioApplication;

/**
 * Screen measures and the common set-up of screens.
 */
public final class DisplayUtils {

    /**
     * Private so the class is never instantiated.
     */
    private DisplayUtils() {
    }

    public static boolean isTablet(Resources resources) {
        return DrarerioApplication.isTablet(resources);
    }

    /** Before an activity is created: phones show it in portrait, tablets as they are held. */
    public static void prepareActivity(Activity activity) {
        // Screens whose smallest width is under 600 dp are locked to portrait. Wider screens keep
        // whatever orientation was requested before.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Density-independent pixels in pixels. */
    public static float dipToPx(float dip, Context context) {
        // Multiplies by the display density without rounding: 16 dp at density 2.625 is 42 px.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gives the same result as dipToPx.
     */
    public static float dpToPx(float dp, Context context) {
        return dipToPx(dp, context);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /** Draws the view in a software layer, with the paint given (or none). */
    public static void setLayerType(View view, Paint paint) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    /** The action bar of a secondary screen: its title and an up button. */
    public static void setupActionBar(ActionBar actionBar, Context context) {
        // A null action bar, as on a screen without one, is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Hides the soft keyboard shown for the focused view (none: nothing to hide). */
    public static void hideKeyboard(Activity activity, View focused) {
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** The height in pixels of the platform's status bar (0 where it names none). */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the platform's own resources, where an id of 0 means
        // no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
