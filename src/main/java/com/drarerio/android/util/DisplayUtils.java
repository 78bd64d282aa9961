package com.drarerio.android.util;

import android.content.Context;

import androidx.appcompat.app.ActionBar;

/**
 * Screen measures and the common set-up of screens.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The action bar of a secondary screen: its title and an up button. */
    public static void setupActionBar(ActionBar actionBar, Context context) {
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
