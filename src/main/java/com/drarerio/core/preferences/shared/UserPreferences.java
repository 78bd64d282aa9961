/*
 * Reads and writes the "logged_in" flag in the private "user_preferences" file, the same file that
 * UserManager and UserSession use for the user's other details. The flag reads false until it is
 * set.
 */
package com.drarerio.core.preferences.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in state, kept in the "user_preferences" preferences by the sign-in.
 */
public class UserPreferences {

    private final SharedPreferences preferences;

    public UserPreferences(Context context) {
        preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("logged_in", loggedIn).apply();
    }
}
