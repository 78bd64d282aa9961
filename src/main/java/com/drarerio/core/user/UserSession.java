package com.drarerio.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.CoreApplication;

/**
 * The signed-in user's contact details, which the lead forms send, kept in the
 * "user_preferences" preferences.
 */
public class UserSession {

    public static UserSession getInstance() {
        return new UserSession();
    }

    public String getContactEmail() {
        return preferences().getString("contact_email", null);
    }

    public String getContactPhone() {
        return preferences().getString("contact_phone", null);
    }

    private static SharedPreferences preferences() {
        return CoreApplication.getInstance().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }
}
