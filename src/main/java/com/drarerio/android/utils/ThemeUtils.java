/*
 * Resolves a theme attribute through the context's theme and returns either the final colour value
 * or the id of the resource it points to.
 */
package com.drarerio.android.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the context's theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The colour of a theme attribute. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, an attribute that refers to another resource is followed to its
        // end value, so data holds the colour itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** The resource a theme attribute points to. */
    public static int getThemeResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /** The colour of a theme attribute (as getThemeColor). */
    public static int resolveColorAttribute(Context context, int attr) {
        return getThemeColor(context, attr);
    }
}
