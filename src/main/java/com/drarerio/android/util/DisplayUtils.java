package com.drarerio.android.util;

import android.content.res.Resources;

import com.drarerio.android.DrarerioApplication;

/**
 * Questions about the device's screen.
 */
public final class DisplayUtils {

    public static boolean isTablet(Resources resources) {
        return DrarerioApplication.isTablet(resources);
    }

    private DisplayUtils() {
    }
}
