package com.drarerio.android.core.mytrulia.auth;

/**
 * Called by DrarerioAccountUtils once login and local saved data are cleared.
 */
public interface ILogoutStatusListener {
    public void onLogoutSuccess();
}
