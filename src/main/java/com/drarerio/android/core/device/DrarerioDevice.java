/*
 * Stateless static helpers that read device facts through the given Context: connectivity from
 * ConnectivityManager, the tracking id from the secure ANDROID_ID setting, and version data from
 * the app's own PackageInfo. The private constructor keeps the class from being instantiated.
 */
package com.drarerio.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * What the older screens ask of the device: its network, its tracking id and the app's version.
 */
public final class DrarerioDevice {

    /**
     * A missing service or no active network both read as offline, and an active network that is
     * not yet connected does too.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a network is active. */
    public static boolean getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is active but still connecting counts here, although isOnline would
        // return false for it.
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    public static String getTrackingDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's version name and code. */
    public static String[] getVersionNameAndCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode becomes a string so both values fit one array, with the name at index 0
            // and the code at index 1.
            return new String[] {info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, both entries are empty strings, so callers always get a
            // two-element array.
            return new String[] {"", ""};
        }
    }

    private DrarerioDevice() {
    }
}
