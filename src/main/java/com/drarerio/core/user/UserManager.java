/*
 * A process-wide singleton that init creates with the application context, over the private
 * "user_preferences" file. The ids, token and email are stored there. The profile and the User
 * object live only in memory and are lost when the process ends. The logged-in flag is read
 * through UserPreferences over the same file.
 */
package com.drarerio.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.network.api.models.ProfileModel;
import com.drarerio.core.preferences.shared.UserPreferences;

/**
 * The current user: id, mobile profile id, token and profile, kept in the "user_preferences"
 * preferences.
 */
public class UserManager {

    /**
     * Set by init, which replaces any earlier instance. getInstance and getCurrentUser both return
     * this field as it is.
     */
    private static UserManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private ProfileModel profile;

    private UserManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Calling init again replaces the instance and drops the profile and User held by the old
        // one.
        instance = new UserManager(context.getApplicationContext());
    }

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        // Builds a UserPreferences on each call, so it reads the stored flag as it is now.
        return new UserPreferences(context).isLoggedIn();
    }

    public long getUserId() {
        // 0 when no id is stored, which getUserIdText turns into "0".
        return preferences.getLong("user_id", 0L);
    }

    public String getMobileProfileId() {
        return preferences.getString("mobile_profile_id", null);
    }

    public void setMobileProfileId(String mobileProfileId) {
        preferences.edit().putString("mobile_profile_id", mobileProfileId).apply();
    }

    public void setUserToken(String userToken) {
        preferences.edit().putString("user_token", userToken).apply();
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        // Kept only in this instance; nothing writes it to the preferences.
        this.profile = profile;
    }

    /** The current user (null before init). */
    public static UserManager getCurrentUser() {
        return instance;
    }

    private final User user = new User();

    public User getUser() {
        return user;
    }

    public String getEmail() {
        return preferences.getString("email", null);
    }

    public void setEmail(String email) {
        preferences.edit().putString("email", email).apply();
    }

    /**
     * How the user signs in: "email" (with a password), "facebook" or "google"; the fallback when
     * none is stored.
     */
    public static String getAuthType(Context context, String fallback) {
        // Static, so it works before init. Any context of the app opens the same file.
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("auth_type", fallback);
    }

    public String getUserToken() {
        return preferences.getString("user_token", null);
    }

    public void setUserId(long userId) {
        preferences.edit().putLong("user_id", userId).apply();
    }

    public String getUserIdText() {
        return String.valueOf(getUserId());
    }

    /** A user who has not signed in. */
    public boolean isGuest() {
        return !isLoggedIn();
    }
}
