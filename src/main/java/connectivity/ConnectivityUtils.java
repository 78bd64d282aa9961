package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarerio.android.DrarerioApplication;

/**
 * Network state and the platform id that requests name.
 */
public final class ConnectivityUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPlatformId(Context context) {
        return DrarerioApplication.isTablet(context.getResources()) ? "android-tablet" : "android-phone";
    }

    private ConnectivityUtils() {
    }
}
