/*
 * Stateless view helpers. They show or hide the soft keyboard through InputMethodManager, read one
 * drawable attribute from a style, and set a view's background.
 */
package com.drarerio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small view helpers: the soft keyboard, a drawable of a theme, a view's background.
 */
public final class ViewCompatHelper {

    public static void showKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        // Either argument null means nothing happens.
        if (activity != null && view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The drawable that the style gives the attribute. */
    public static Drawable resolveThemeDrawable(Context context, int styleRes, int attr) {
        // A one-entry attribute array, so the value sits at index 0.
        TypedArray values = context.obtainStyledAttributes(styleRes, new int[] {attr});
        try {
            // Null when the style gives the attribute no drawable.
            return values.getDrawable(0);
        } finally {
            // Runs after getDrawable has produced its result, and returns the TypedArray even if
            // reading throws.
            values.recycle();
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    private ViewCompatHelper() {
    }
}
