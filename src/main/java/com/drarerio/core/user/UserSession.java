package com.drarerio.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.CoreApplication;

/**
 * How the signed-in user signed in, and the contact details that the lead forms send (the email
 * of the sign-in, the phone kept in the "user_preferences" preferences).
 */
public class UserSession {

    public static UserSession getInstance() {
        return new UserSession();
    }

    /** True for a user who signed in through Facebook or Google, who has no password here. */
    public boolean isSocialAccount() {
        String authType = UserManager.getAuthType(CoreApplication.getInstance(), "email");
        return !"email".equals(authType);
    }

    public String getContactEmail() {
        return UserManager.getInstance().getEmail();
    }

    public String getContactPhone() {
        return preferences().getString("contact_phone", null);
    }

    private static SharedPreferences preferences() {
        return CoreApplication.getInstance().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }
}
