/*
 * Reads and writes the user_activation preferences file. Instances share that file, so they agree
 * with each other.
 */
package com.drarerio.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What a new user has done of the app's first steps, and which first-step tips are still to be
 * shown (such as the tip on the detail screen's save button).
 */
public class UserActivation {
    private static final String PREFERENCES = "user_activation";
    private static final String CLICKED_FAVORITE = "clicked_favorite";
    private static final String SHOW_FAVORITE_TOOLTIP = "show_favorite_tooltip";

    private final SharedPreferences preferences;

    public UserActivation(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean hasClickedFavorite() {
        // False until the key is stored as true.
        return preferences.getBoolean(CLICKED_FAVORITE, false);
    }

    public boolean shouldShowFavoriteTooltip() {
        // True until setShowFavoriteTooltip(false) is called, so a new user sees the tip.
        return preferences.getBoolean(SHOW_FAVORITE_TOOLTIP, true);
    }

    public void setShowFavoriteTooltip(boolean show) {
        // Written with apply: the in-memory value changes at once and the disk write follows
        // later.
        preferences.edit().putBoolean(SHOW_FAVORITE_TOOLTIP, show).apply();
    }
}
