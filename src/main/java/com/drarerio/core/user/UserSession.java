package com.drarerio.core.user;

import com.drarerio.core.CoreApplication;

/**
 * How the signed-in user signed in.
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
}
