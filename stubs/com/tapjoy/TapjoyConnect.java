// Stand-in for the Tapjoy ad SDK (not served by any registry): connects to nothing.
package com.tapjoy;

import android.content.Context;

/** The app's Tapjoy connection; no ad network is reached. */
public class TapjoyConnect {
    private static TapjoyConnect instance;

    public static synchronized TapjoyConnect getTapjoyConnectInstance(Context context) {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    /** Ends the connection. */
    @Override
    public void finalize() {
    }
}
