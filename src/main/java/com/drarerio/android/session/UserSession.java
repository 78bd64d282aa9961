/*
 * Keeps one string, the last selection, in a private preferences file that all instances open by
 * the same name, so they share one value.
 */
package com.drarerio.android.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user chose in the new-user screens, kept in the "user_session" preferences.
 */
public class UserSession {

    private final SharedPreferences preferences;

    /**
     * Package-private, so outside the package a session comes only from SessionManager.getSession.
     */
    UserSession(Context context) {
        preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** The kind of home last chosen; "" before any choice. */
    public String getLastSelection() {
        return preferences.getString("last_selection", "");
    }

    public void setLastSelection(String selection) {
        preferences.edit().putString("last_selection", selection).apply();
    }
}
