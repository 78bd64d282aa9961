/*
 * Static helpers for network and device checks; the class cannot be instantiated. isOnline asks
 * ConnectivityManager for the active network. isValid combines it with an email pattern check, so
 * an address is refused when the device is offline as well as when it is malformed.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.drarerio.android.DrarerioApplication;

/**
 * Network state and the platform id that requests name.
 */
public final class ConnectivityUtils {

    /**
     * True when an email address can be written to at once: it is one, and the device is online.
     */
    public static boolean isValid(Context context, String email) {
        // Null is refused before matching, and a malformed address short-circuits before the
        // network is checked.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() && isOnline(context);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and an absent active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a location request fails for the device's location being off rather than for a
     * missing network connection.
     */
    public static boolean hasLocationIssue(Context context) {
        // Returns true whenever location is disabled; network state is not consulted.
        return !com.drarerio.android.location.LocationPermissions.isLocationEnabled(context);
    }

    public static String getPlatformId(Context context) {
        // The tablet-or-phone choice is made from the resources by the application class.
        return DrarerioApplication.isTablet(context.getResources()) ? "android-tablet" : "android-phone";
    }

    /** The device's id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    private ConnectivityUtils() {
    }

    /**
     * True when the device can show ParallaxBackgroundLayout's parallax: its height estimate counts
     * a translucent status bar, which the platform has from KitKat on (below the app's minimum).
     */
    public static boolean isParallaxSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
