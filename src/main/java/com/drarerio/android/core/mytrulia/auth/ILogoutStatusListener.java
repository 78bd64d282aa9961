package com.drarerio.android.core.mytrulia.auth;

/**
 * Told when signing out of the account has finished (DrarerioAccountUtils.onUserLogout).
 */
public interface ILogoutStatusListener {
    void onLogoutSuccess();
}
