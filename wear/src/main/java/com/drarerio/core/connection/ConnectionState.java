/*
 * Reports offline when there is no active network, or when the active one is not connected, using
 * the application instance's ConnectivityManager.
 */
package com.drarerio.core.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarerio.android.CoreApplication;

/**
 * Whether the device has a network connection of its own.
 */
public class ConnectionState {

    public static boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) CoreApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come first; that case counts as offline.
        return network == null || !network.isConnected();
    }
}
