/*
 * Sends one analytics action on the account section's sign-in portal page, with no third page
 * value, and the user type given at construction as the login element's value.
 */
package com.drarerio.android.tracking;

import android.content.Context;

import com.drarerio.core.analytics.Analytics;

/**
 * The analytics event of a sign-in through the sign-in portal, with the user's type.
 */
public class LoginTracker {

    private final String userType;

    public LoginTracker(Context context, String userType) {
        this.userType = userType;
    }

    public void send() {
        Analytics.builder().page("account", "sign in portal", null).element("login", userType).trackAction();
    }
}
